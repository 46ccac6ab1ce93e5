package de.solvaria.android.hue.services.system;

import android.util.Log;

import de.solvaria.android.hue.entities.impl.AccessPoint;
import de.solvaria.android.hue.repositories.DatabaseManager;

import java.util.List;

public class AccessPointService {

    private static final String TAG = AccessPointService.class.toString();

    private List<AccessPoint> accessPoints;

    private final DatabaseManager databaseManager;

    public AccessPointService(DatabaseManager databaseManager){
        this.databaseManager = databaseManager;
    }

    /**
     * Writes the point and drops the cache so the next getAccessPoints reloads from the database;
     * a list handed out before stays as it was, so callers iterating it are not disturbed.
     */
    public void saveAccessPointToDB(AccessPoint accessPoint){
        databaseManager.updateOrCreateAccessPoint(accessPoint);
        accessPoints = null;
    }

    public List<AccessPoint> getAccessPoints(){
        // An empty cache also triggers a reload, so a database with no points is queried on every
        // call.
        if(accessPoints == null || accessPoints.isEmpty()) {
            accessPoints = databaseManager.getAccessPoints();
        }
        Log.v(TAG, "getAccessPoints found " + accessPoints.size() + " access points");
        return accessPoints;
    }

    public boolean isAnyAccessPointStored(){
        return getAccessPoints().size() > 0;
    }
}
