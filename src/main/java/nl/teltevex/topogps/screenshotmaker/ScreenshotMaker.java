/*
 * Groups settings for a map screen as public fields for callers to set directly, such as position,
 * map centre, heading, zoom, open panels and route and recording details, with no behaviour of its
 * own.
 */
package nl.teltevex.topogps.screenshotmaker;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.waypoint.Waypoint;

public class ScreenshotMaker {

	public DBPoint  gpsPosition	 = null;
	public DBPoint  mapCenter	 = null;
	public double   compasHeading = 0;
	public boolean  centerOnPosition = false;
	public double   zoomScale        = 1;
	public boolean  menuOpen         = false;
	public boolean  routePlanOpen    = false;
	public String   routeName        = null;
	public String 	planName	   = null;
	public boolean  rotateMap        = false;
	public Waypoint waypoint;
	public double   speed = 0;
	public double   recordTime       = 0;
	public String   recordName       = null;
	public String   searchQuery      = null;
	
	public int dashboardPanelIndex     = 0;
	public int dashboardCoordinateModus = 0;

}
