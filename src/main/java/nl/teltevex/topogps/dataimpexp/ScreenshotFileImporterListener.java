/*
 * Adds callbacks for each route and waypoint imported from a file.
 */
package nl.teltevex.topogps.dataimpexp;

import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.waypoint.Waypoint;

public interface ScreenshotFileImporterListener extends BaseFileImporterListener {
    void didImportRoute(Route route);
    void didImportWaypoint(Waypoint waypoint);
}
