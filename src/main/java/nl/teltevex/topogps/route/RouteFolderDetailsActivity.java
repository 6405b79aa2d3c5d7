/*
 * Supplies the route-specific parts of a folder screen: the route database cache, bulk loading of
 * a folder's routes onto the main map, and a route exporter for sharing.
 */
package nl.teltevex.topogps.route;

import android.content.Context;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.FolderItemCache;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.RouteDataIO;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.FileExporterTask;
import nl.teltevex.topogps.dataimpexp.RouteLIDExporterTask;
import nl.teltevex.topogps.folder.FolderDetailsActivity;

public class RouteFolderDetailsActivity extends FolderDetailsActivity<Route>
{
	private RouteCache routeCache;
		
	@Override
	protected FolderItemCache<Route> initFolderItemCache ()
	{
		this.routeCache = new RouteCache(this);
		return this.routeCache;
	}
	
	/**
	 * Returns null for an unknown LID or a subfolder, so loadCollection skips both; for a plain
	 * route, its tracks are read in before it is returned.
	 */
	private Route loadRoute (int LID)
	{
		Route route = this.routeCache.loadItemWithLID(LID);
		if (route == null)
		{
			return (null);
		}
		else if (route.isFolder() == true)
		{
			return (null);
		}
		else
		{
			RouteDataIO routeDataIO = new RouteDataIO(this); 
			routeDataIO.importTracks (route);
			return (route);
		}
	}

	@Override
	protected boolean loadCollection (ArrayList<Integer> LIDs)
	{
		boolean loaded = false;
		try
		{
			ArrayList<Route> routes = new ArrayList<Route> (LIDs.size());
			// Holds two points per route, its start and finish, which are used to choose the best
			// map for all the routes together.
			ArrayList<DBPoint> points = new ArrayList<DBPoint> (LIDs.size() * 2);
			for (int LID : LIDs)
			{
				Route route = loadRoute(LID);
				if (route != null)
				{
					routes.add(route);
					points.add(route.getStartPositionWGS());
					points.add(route.getFinishPositionWGS ());
				}
			}
			this.application.mapManager.changeToBestMapForPoints(points);
			for (Route route : routes)
			{
				this.application.routeManager.addRoute(route);
			}
			// Zooms using every LID passed in, including those skipped above.
			this.application.routeManager.zoomToRoutesWithLIDs(LIDs);
			loaded = true;
		}
		catch (Exception e)
		{
			;
		}
		return (loaded);
	}

	@Override
	protected FileExporterTask<Route, Integer> initFileExporterTask (Context context, FileExporterListener fileExporterListener, int modus)
	{
		return (new RouteLIDExporterTask (context, fileExporterListener, this.application.mapBoundaries, modus));
	}
	
} // end class
