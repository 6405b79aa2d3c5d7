/*
 * Folder details screen for waypoints: plugs a waypoint cache, a loading routine and an exporter
 * that works from database IDs into FolderDetailsActivity. loadCollection uses the cache stored by
 * initFolderItemCache, so that method must have run first.
 */
package nl.teltevex.topogps.waypoint;

import android.content.Context;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.database.WaypointCache;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.FileExporterTask;
import nl.teltevex.topogps.dataimpexp.WaypointLIDExporterTask;
import nl.teltevex.topogps.folder.FolderDetailsActivity;

public class WaypointFolderDetailsActivity extends FolderDetailsActivity<Waypoint> {
	
private WaypointCache waypointCache;

@Override
protected FolderItemCache<Waypoint> initFolderItemCache() {
	waypointCache=new WaypointCache(this);
	return waypointCache;
}

@Override
protected boolean loadCollection(ArrayList<Integer> LIDs) {
	WaypointManager waypointManager=application.waypointManager;
	ArrayList<DBPoint>wgsPoints=new ArrayList<DBPoint>();
	for (int LID:LIDs) {
		Waypoint waypoint=waypointCache.loadItemWithLID(LID);
		if (waypoint!=null && !waypoint.isFolder()) {
			waypointManager.addWaypoint(waypoint);
			wgsPoints.add(waypoint.getPositionWGS());
		}
	}
	application.mapManager.changeToBestMapForPoints(wgsPoints);
	waypointManager.zoomToWGSPoints(wgsPoints);
	return true;
}

@Override
protected FileExporterTask<Waypoint, Integer> initFileExporterTask(
		Context context, FileExporterListener fileExportListener,
		int filenameModus) {
	return new WaypointLIDExporterTask(context,fileExportListener,application.mapBoundaries,filenameModus);
}

}
