package nl.teltevex.topogps.route;

import android.content.Intent;

import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointManager;

public class RouteFinishActivity extends BaseRouteEditActivity
{
		
	protected Route getRoute()
	{
		// Null when nothing has been recorded; the preference defaults are applied only to an
		// existing route.
		Route route = application.recordManager.getRoute();
		if (route == null)
		{
			route = null;
		}
		else
		{
			route.setAuthor(this.application.preferences.getDefaultAuthorName());
			route.setAuthorEmail(this.application.preferences.getDefaultAuthorEmail());
			route.setAuthorUrl(this.application.preferences.getDefaultAuthorURL());
			route.setCopyrightHolder(this.application.preferences.getDefaultCopyrightHolder());
			route.setCopyrightLicense(this.application.preferences.getDefaultCopyrightLicense());
			route.setType(this.application.preferences.getDefaultRouteType());
		}
		return (route);
	} // end getRoute
	
	@Override
	protected String actionBarOkTitle()
	{
		return r.getString(R.string.general_Save);
	}

	@Override
	protected boolean showCancelNotSaveDialog()
	{
		return (true);
	}
	
	@Override
	protected boolean includeWaypointsSwitch()
	{
		return (true);
	}
	
	@Override
	protected void prepareForSave(Route route, RouteCache routeCache)
	{
		route.setCreationDate(new Date());
		route.setCreationDate(route.getCreationDate());
        this.setTopoGPSVersion();
		routeCache.setSaveTracks (true);
		try
		{
			// A compression failure is swallowed, so the route is still saved with its tracks as
			// they are.
			route.compressTracks(this.application.coordinate);
		}
		catch (Exception e)
		{
		}

		try
		{
			// Writes the values as entered back as defaults, which getRoute prefills into the next
			// recorded route.
			this.application.preferences.setDefaultAuthorName(route.getAuthor());
			this.application.preferences.setDefaultAuthorEmail(route.getAuthorEmail());
			this.application.preferences.setDefaultAuthorURL(route.getAuthorUrl());
			this.application.preferences.setDefaultCopyrightHolder(route.getCopyrightHolder());
			this.application.preferences.setDefaultCopyrightLicense(route.getCopyrightLicense());
			this.application.preferences.setDefaultRouteType(route.getType());
		}
		catch (Exception e)
		{
		}
		 
		// The switch is shown because includeWaypointsSwitch returns true. When it is on, every
		// waypoint in the waypoint manager is added to the route and saved with it.
		if (this.waypointsRow.getSwitchState() == true)
		{
			routeCache.setSaveWaypoints (true); // save waypoints columns
			WaypointManager waypointManager = this.application.waypointManager;
			for (Waypoint waypoint : waypointManager.getWaypoints())
			{
				route.addWaypoint(waypoint);
			}
		}
		else
		{
			routeCache.setSaveWaypoints (false); // save route without waypoints
		}		
		
	}
	
	@Override
	protected void didSaveRoute (Route route)
	{
		// The recording is cleared only after a save, so a cancelled finish keeps it.
		this.application.recordManager.clearRoute();
		finish();
		Intent intent = new Intent(this, RouteDetailsActivity.class);
		// The details screen is opened by LID, so it loads the saved copy from the database.
		intent.putExtra(RouteDetailsActivity.INTENT_ROUTE_LID, route.getLID());
		startActivity(intent);
	}
	
} // end class
