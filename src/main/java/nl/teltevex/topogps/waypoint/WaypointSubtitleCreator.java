/*
 * Builds the one-line subtitle for a waypoint entry: town, short date and distance from the
 * filter's position, joined with helpers inherited from FolderItemSubtitleCreator.
 */
package nl.teltevex.topogps.waypoint;

import android.content.res.Resources;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.folder.FolderItemSubtitleCreator;
import nl.teltevex.topogps.folder.filter.Filter;
import nl.teltevex.topogps.folder.filter.WaypointFilter;

public class WaypointSubtitleCreator extends FolderItemSubtitleCreator {

    public WaypointSubtitleCreator(Resources resources) {
        super(resources);
    }

    public String makeSubtitleForWaypoint(Waypoint w, WaypointFilter f) {

        final String shortDateString = getDateString(w);
        final String distanceString = getDistanceString(w, f);

        boolean needComma = false;
        StringBuilder sb = new StringBuilder();
        // Each returned flag is OR-ed in, so once any call returns true, needComma stays true for
        // all later parts.
        needComma |= appendStringToBuilder(w.getTown(), sb, needComma);
        needComma |= appendStringToBuilder(shortDateString, sb, needComma);
        needComma |= appendStringToBuilder(distanceString, sb, needComma);


        return sb.toString();
    }

    String getDistanceString(Waypoint w, Filter f) {
        // Distance between the filter's WGS position and the waypoint's, which the inherited
        // overload then formats using the filter.
        final double distance = Coordinate.wgsDistance(f.getPositionWGS(), w.getPositionWGS());
        return getDistanceString(distance, f);
    }
}
