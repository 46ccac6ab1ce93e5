/*
 * Converts access points found by the Hue SDK into the app's AccessPoint entities of type HUE,
 * copying the IP address, MAC address and username.
 */
package de.solvaria.android.hue.services.hueconnector;

import com.philips.lighting.hue.sdk.PHAccessPoint;

import de.solvaria.android.hue.entities.impl.AccessPoint;

import java.util.ArrayList;
import java.util.List;

public class AccessPointConverter {

    public static List<AccessPoint> hueListToAccessPointList(final List<PHAccessPoint> inAccessPoints) {
        // One entry per input, in input order.
        final List<AccessPoint> accessPoints = new ArrayList<>();

        for (final PHAccessPoint phAccessPoint : inAccessPoints) {
            accessPoints.add(hueToAccessPoint(phAccessPoint));
        }

        return accessPoints;
    }

    public static AccessPoint hueToAccessPoint(final PHAccessPoint inAccessPoint) {
        // The display label is a fixed prefix followed by the MAC address.
        final AccessPoint accessPoint =
                new AccessPoint(AccessPointType.HUE, "Philips Hue " + inAccessPoint.getMacAddress());
        accessPoint.setIpAddress(inAccessPoint.getIpAddress());
        accessPoint.setMacAddress(inAccessPoint.getMacAddress());
        String username = inAccessPoint.getUsername();
        if (username == null || "".equals(username)) {
            System.out.print("");
        }
        // Copied as is, including null or empty values.
        accessPoint.setUserName(username);

        return accessPoint;
    }

}
