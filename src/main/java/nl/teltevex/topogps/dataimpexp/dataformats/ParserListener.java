/*
 * Callbacks a parser makes to hand over waypoints as a list with an optional suggested title, each
 * route, and its progress.
 */
package nl.teltevex.topogps.dataimpexp.dataformats;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;

public interface ParserListener {
    void parserDidReadWaypoints(@NonNull FList<Waypoint> waypoints, @Nullable String suggestedTitle);
    void parserDidReadRoute(@NonNull Route route);
    void parserDidUpdateProgress(double fractionalProgress);
}
