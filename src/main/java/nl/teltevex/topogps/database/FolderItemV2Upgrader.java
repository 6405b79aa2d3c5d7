/*
 * Background service that upgrades the waypoint store and then the route store to version 2.
 * IntentService runs onHandleIntent on a worker thread, one intent at a time, and each cache is
 * closed before the next one is opened.
 */
package nl.teltevex.topogps.database;

import android.app.IntentService;
import android.content.Intent;

import nl.teltevex.topogps.misc.TL;

public class FolderItemV2Upgrader extends IntentService {


    public FolderItemV2Upgrader() {
        super("folderitemv2upgrader");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Upgrades the waypoint and route databases to version 2.
        TL.v(this, "HANDLE INTENT");

        WaypointCache waypointCache = new WaypointCache(this);
        waypointCache.upgradeToVersion2();
        waypointCache.close();

        RouteCache routeCache = new RouteCache(this);
        routeCache.upgradeToVersion2();
        routeCache.close();
    }

    /**
     * Only logs, then hands over to IntentService's own setup.
     */
    @Override
    public void onCreate() {
        TL.v(this, "CREATING FOLDERITEM UPGRADER");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        TL.v(this, "DESTROYING FOLDERITEM UPGRADER");
        super.onDestroy();
    }


}
