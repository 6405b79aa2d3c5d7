/*
 * Receives results from GPXImporter: finished tracks, waypoint-only files, parse errors with their
 * position, and progress.
 */
package nl.teltevex.topogps.dataimpexp;

import nl.teltevex.topogps.route.Route;

public interface GPXImporterListener {
    void importRoute(Route route);
    void importAllWaypointsOfRoute(Route route);
    void didFailParsing(int lineNumber, int columnNumber, String exceptionMessage);
    void updateGPXParserProgress(int progress);
}
