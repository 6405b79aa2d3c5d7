/*
 * Holds a latitude, longitude and altitude triple and converts it to route items, waypoints and a
 * comma-separated text form. Validity depends only on latitude and longitude, checked through
 * WGSPoint.isValid.
 */
package nl.teltevex.topogps.geometry.coordinate.point;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.waypoint.Waypoint;

public class WGSPoint3D {

    /**
     * All three fields start at 0.0, so a fresh object reports an altitude; only NaN means no
     * altitude.
     */
    public double lat = 0.0;
    public double lon = 0.0;
    public double altitude = 0.0;

    public WGSPoint3D(){

    }

    public WGSPoint3D(@NonNull RouteItem routeItem){
        lat = routeItem.getLat();
        lon = routeItem.getLon();
        altitude = routeItem.getAltitude();
    }

    public boolean isValid(){
        return WGSPoint.isValid(getWGS());
    }

    @NonNull
    public DBPoint getWGS(){
        return new DBPoint(lat, lon);
    }

    @NonNull
    public RouteItem getRouteItem(){
        RouteItem result = new RouteItem(lat, lon);
        result.setAltitude(altitude);
        return result;
    }

    @NonNull
    public Waypoint getWaypoint(@Nullable String title, @Nullable String description){
        DBPoint wgs = getWGS();
        // Waypoint takes the DBPoint class from the coordinate package, so x and y are passed
        // across as plain doubles.
        Waypoint result = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(wgs.x, wgs.y));
        result.setTitle(title);
        result.setDescription(description);
        result.setAltitude(altitude);
        return result;
    }

    public boolean hasAltitude(){
        return !Double.isNaN(altitude);
    }

    @NonNull
    public String coordinateStringRepresentation() {
        // Longitude comes first, then latitude, each rounded to 6 decimals; altitude, rounded to 2
        // decimals, is appended only when it is not NaN.
        String latStr = DoubleTools.roundToString(lat, 6);
        String lonStr = DoubleTools.roundToString(lon, 6);
        if (hasAltitude()){
            return lonStr+","+latStr+","+DoubleTools.roundToString(altitude, 2);
        }
        return lonStr+","+latStr;
    }
}
