/*
 * Callbacks for a GPX import: progress as a percentage, a parse failure with its line and column,
 * and routes to import.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.gpx;

import nl.teltevex.topogps.route.Route;

public interface GPXImporterListener {
    void updateGPXParserProgress(int percentage);
    void didFailParsing(int lineNumber, int columnNumber, String message);
    void importAllWaypointsOfRoute(Route route);
    void importRoute(Route route);
}
