package nl.teltevex.topogps.geometry.coordinate.rect;

import android.support.annotation.NonNull;

import java.util.List;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.functional.FList;

/**
 * Points use x for latitude and y for longitude throughout.
 */
public class WGSBounds {
    private double north_lat = 0.0;
    private double west_lon = 0.0;
    private double south_lat = 0.0;
    private double east_lon = 0.0;

    public WGSBounds(double north_lat, double south_lat, double west_lon, double east_lon) {
        this.north_lat = north_lat;
        this. south_lat = south_lat;
        this.west_lon = west_lon;
        this.east_lon = east_lon;
    }

    // Create WGSBounds that encompasses all given points.
    // If maxIsEast is true, the largest longitude becomes the east bound and the smallest the west bound.
    // If maxIsEast is false, the smallest longitude becomes the east bound and the largest the west bound,
    // so the resulting bounds pass the meridian of 180 degrees.
    public WGSBounds(@NonNull List<DBPoint> wgsPoints, boolean maxIsEast) throws IllegalArgumentException {
        // An empty list has no bounds, so it is rejected instead of yielding zero bounds.
        if (wgsPoints.size() == 0) throw new IllegalArgumentException("Wgs points cannot be empty");
        DBPoint firstWgsPoint = wgsPoints.get(0);
        north_lat = firstWgsPoint.x;
        south_lat = firstWgsPoint.x;

        double west = firstWgsPoint.y;
        double east = firstWgsPoint.y;

        for (int i = 1; i < wgsPoints.size(); i++) {
            DBPoint wgsPoint = wgsPoints.get(i);
            if (wgsPoint.x > north_lat) {
                north_lat = wgsPoint.x;
            }
            if (wgsPoint.x < south_lat) {
                south_lat = wgsPoint.x;
            }
            if (wgsPoint.y > east) {
                east = wgsPoint.y;
            }
            if (wgsPoint.y < west) {
                west = wgsPoint.y;
            }
        }
        // With maxIsEast false, e.g. longitudes 170 and -170 give east -170 and west 170, so east
        // < west marks a span across 180 degrees.
        east_lon = maxIsEast ? east : west;
        west_lon = maxIsEast ? west : east;
    }

    public WGSBounds(@NonNull DBPoint wgsPoint) {
        north_lat = wgsPoint.x;
        south_lat = wgsPoint.x;

        east_lon = wgsPoint.y;
        west_lon = wgsPoint.y;
    }

    //Creates a WGSBounds with the given center point and the given delta latitude and longitude
    public WGSBounds(@NonNull DBPoint wgsCenter, double deltaLatitude, double deltaLongitude) {
        // E.g. center (52,5) with deltas 2 and 4 gives north 53, south 51, west 3, east 7.
        north_lat = wgsCenter.x + 0.5*deltaLatitude;
        south_lat = wgsCenter.x - 0.5*deltaLatitude;

        east_lon = wgsCenter.y + 0.5*deltaLongitude;
        west_lon = wgsCenter.y - 0.5*deltaLongitude;
    }

    public double getNorthLat() {
        return north_lat;
    }

    public double getSouthLat() {
        return south_lat;
    }

    public double getEastLon() {
        return east_lon;
    }

    public double getWestLon() {
        return west_lon;
    }

    @NonNull
    public DBPoint getTopLeft() {
        return new DBPoint(north_lat, west_lon);
    }

    @NonNull
    public DBPoint getTopRight() {
        return new DBPoint(north_lat, east_lon);
    }

    @NonNull
    public DBPoint getBottomLeft() {
        return new DBPoint(south_lat, west_lon);
    }

    @NonNull
    public DBPoint getBottomRight() {
        return new DBPoint(south_lat, east_lon);
    }

    @NonNull
    public DBPoint getCenter() {
        //Averaging to get the center longitude may have unexpected results when the meridian dividing line -180/180 degrees is passed. We always return a longitude between -180 and 180
        double center_lon = (east_lon + west_lon) / 2.0;
        if(east_lon < west_lon) {
            //Dividing line between -180 and 180 degrees has been passed, so we add or subtract 180 degrees.
            center_lon = (center_lon > 0) ? center_lon - 180.0 : center_lon + 180.0;
        }
        return new DBPoint((south_lat + north_lat)/2.0, center_lon);
    }

    @NonNull
    public FList<DBPoint> getCornersAndCenter() {
        return new FList<>(new DBPoint[]{getBottomLeft(), getBottomRight(), getTopLeft(), getTopRight(), getCenter()});
    }

    public boolean passes180DegreesLongitudeMeridian() {
        return (east_lon < west_lon);
    }

    // Extend the bounds if needed, so that the given point is contained by the extended bounds
    public void merge(@NonNull DBPoint wgsPoint) {
            if (wgsPoint.x > north_lat) {
                north_lat = wgsPoint.x;
            }
            if (wgsPoint.x < south_lat) {
                south_lat = wgsPoint.x;
            }
            if (wgsPoint.y > east_lon) {
                east_lon = wgsPoint.y;
            }
            if (wgsPoint.y < west_lon) {
                west_lon = wgsPoint.y;
            }
    }

    public boolean contains(@NonNull DBPoint wgsPoint) {
        // Latitude bounds are inclusive on both ends.
        if(!DoubleTools.inClosedRange(wgsPoint.x, south_lat, north_lat)) return false;
        if(!passes180DegreesLongitudeMeridian()) {
            return DoubleTools.inClosedRange(wgsPoint.y, west_lon, east_lon);
        }
        else {
            // A span across 180 is split in two ranges, e.g. west 170 and east -170 contain both
            // 175 and -175.
            return DoubleTools.inClosedRange(wgsPoint.y, west_lon, 180.0) ||
                    DoubleTools.inClosedRange(wgsPoint.y, -180.0, east_lon);
        }
    }

    @NonNull
    public WGSRect convertToWGSRect() {
        WGSRect wgsRect = new WGSRect();
        DBPoint topLeft = this.getTopLeft();
        DBPoint bottomRight = this.getBottomRight();
        // The result has left = north, top = west, right = south, bottom = east, which is the
        // order WGSRect.isOrderedCorrectly expects.
        WGSRect wgsRect_out = new WGSRect(topLeft.x, topLeft.y, bottomRight.x, bottomRight.y); //use x as latitude, y as longitude
        return wgsRect_out;
    }

}
