/*
 * Sorts a connected light into a LightType and answers which color features it supports.
 * getLightType decides from the model id first and falls back to the type string. The three color
 * checks derive their answer from that type, while lightCanTemperature keeps its own model list. A
 * null light gives false or OTHER.
 */
package de.solvaria.android.hue.services.light;

import android.util.Log;

import de.solvaria.android.hue.entities.impl.ConnectedLight;

public class LightTypeOptionsService {

    private static final String TAG = LightTypeOptionsService.class.toString();


    /**
     * True only when getLightType yields HUE; a null light is logged and gives false.
     */
    public boolean checkLightCanUseHueColors(ConnectedLight connectedLight) {
        boolean result = false;

        if (connectedLight != null) {
            LightType lightType = getLightType(connectedLight);


            result = LightType.HUE.equals(lightType);
        } else {
            Log.e(TAG, "failed to checkLightCanUseHueColors. connectedLight is null");
        }

        return result;

    }

    /**
     * The model id decides first; the "LIFX_LIGHT" type is checked only if no model matched. A
     * null light gives false without a log entry.
     */
    public boolean lightCanTemperature(ConnectedLight connectedLight) {
        boolean result = false;

        if (connectedLight != null) {

            // This list is not the same as getLightType's HUE list. For example, "LWB004" returns
            // true here, but getLightType falls through to its type-string checks for it.
            switch (connectedLight.getModelId()) {

                case "LWB004":
                case "LWB006":
                case "LWB007":
                case "LCT007":
                case "LCT002":
                case "LCT003":
                case "LCT001":
                case "LLM010":
                case "LLM011":
                case "LLM012":
                case "LLM001":
                    result = true;
                    break;
                default:
                    result = false;
            }

            if (!result) {
                if ("LIFX_LIGHT".equals(connectedLight.getType())) {
                    result = true;
                }
            }

        }

        return result;
    }

    /**
     * True for LIVING_COLOR, HUE or LIFX; PLUG_IN_UNIT and OTHER give false.
     */
    public boolean checkLightCanUseColors(ConnectedLight connectedLight) {
        boolean result = false;

        if (connectedLight != null) {
            LightType lightType = getLightType(connectedLight);

            boolean living = LightType.LIVING_COLOR.equals(lightType);
            boolean hue = LightType.HUE.equals(lightType);
            boolean lifx = LightType.LIFX.equals(lightType);

            result = living || hue || lifx;
        } else {
            Log.e(TAG, "failed to checkLightCanUseColors. connectedLight is null");
        }

        return result;
    }


    /**
     * Narrower than checkLightCanUseColors because HUE is left out. A light with model "LCT001" is
     * false here but true there.
     */
    public boolean checkLightCanUseColorAllColors(ConnectedLight connectedLight) {
        boolean result = false;

        if (connectedLight != null) {
            LightType lightType = getLightType(connectedLight);

            boolean living = LightType.LIVING_COLOR.equals(lightType);
            boolean lifx = LightType.LIFX.equals(lightType);


            result = living || lifx;
        } else {
            Log.e(TAG, "failed to checkLightCanUseColorAllColors. connectedLight is null");
        }

        return result;
    }


    /**
     * Known model ids are mapped directly. Any other model falls to the type string, which accepts
     * both a constant form and a readable form. If nothing matches, the result stays OTHER.
     */
    public LightType getLightType(ConnectedLight connectedLight) {

        LightType result = LightType.OTHER;

        if (connectedLight != null) {

            switch (connectedLight.getModelId()) {
                case "LLC011":
                case "LLC006":
                case "LLC020":
                case "LST002":
                case "LLC010":
                case "LLC007":
                case "LLC012":
                case "LLC013":
                case "LST001":
                    result = LightType.LIVING_COLOR;
                    break;
                case "LCT001":
                case "LCT007":
                case "LCT002":
                case "LCT003":
                case "LLM001":
                    result = LightType.HUE;
                    break;
                default: {

                    // Example: model "XYZ" with type "Extended color light" skips this branch and
                    // the next branch gives HUE.
                    if ("COLOR_LIGHT".equals(connectedLight.getType()) || "Color light".equals(connectedLight.getType())) {
                        result = LightType.LIVING_COLOR;
                    } else if ("CT_COLOR_LIGHT".equals(connectedLight.getType()) || "Extended color light".equals(connectedLight.getType())) {
                        result = LightType.HUE;
                    } else if ("DIM_LIGHT".equals(connectedLight.getType()) || "Dimmable plug-in unit".equals(connectedLight.getType())) {
                        result = LightType.PLUG_IN_UNIT;
                    } else if ("LIFX_LIGHT".equals(connectedLight.getType())) {
                        result = LightType.LIFX;
                    }
                }
            }
        } else {
            Log.e(TAG, "failed to getLightType. connectedLight is null");
        }

        return result;
    }


    public enum LightType {
        LIVING_COLOR, HUE, PLUG_IN_UNIT, LIFX, OTHER;
    }
}
