package nl.teltevex.topogps.route;

import java.util.Date;

import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.misc.TL;

public class RouteEditActivity extends BaseRouteEditActivity
{	
	/**
	 * Reads the LID placed in the intent by RouteDetailsActivity.editRoute. Without that extra,
	 * the LID is -1.
	 */
	protected Route getRoute()
	{
		int LID = getIntent().getIntExtra("editRouteLID", -1);
		RouteCache routeCache = new RouteCache(this);
		Route route = routeCache.loadItemWithLID(LID);
		TL.v(this, "GET ROUTE:" + route.toString());
		return (route);
	} // end getRoute

	@Override
	protected void prepareForSave(Route route, RouteCache routeCache)
	{
		routeCache.setSaveTracks(false); // do not save tracks when editing
		routeCache.setSaveWaypoints(false); // do not save waypoints when editing
		route.setUpdatedDate(new Date());		
	}
	
	@Override
	protected void didSaveRoute (Route route)
	{
		finish();
	}
	
} // end class
