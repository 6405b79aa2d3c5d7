/*
 * Holds one KML line's points in file order and turns them into a new list of route items, one per
 * point, for a route track.
 */
package nl.teltevex.topogps.dataimpexp.dataformats.kml;

import android.support.annotation.NonNull;

import java.util.ArrayList;

import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint3D;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.functional.FList;

public class KMLLineString {
    @NonNull
    public final FList<WGSPoint3D> points = new FList<>();

    public ArrayList<RouteItem> getRouteTrack() {
        return new ArrayList<>(points.map(WGSPoint3D::getRouteItem));
    }
}
