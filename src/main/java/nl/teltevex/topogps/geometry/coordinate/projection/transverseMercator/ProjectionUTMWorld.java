/*
 * Handles every UTM zone with one transverse Mercator fixed at lambda0 = 3 (zone 31's central
 * meridian). It shifts longitudes by whole multiples of 6 degrees before projecting and after
 * unprojecting, and keeps the zone number in the millions of the easting. fromWGS84 and toWGS84
 * pack and unpack the zone around the base conversions. xLabel, yLabel and gridWidth produce
 * kilometre labels and spacing, shouldDrawLabel hides labels whose view crosses zone bands, and
 * formatWGS delegates to UTM_WGS_Convertor.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.geometry.coordinate.Coordinate;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.UTMPoint;
import nl.teltevex.topogps.geometry.coordinate.point.UTM_WGS_Convertor;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.tools.DoubleTools;

import static java.lang.Math.floor;
import static java.lang.Math.pow;
import static nl.teltevex.topogps.tools.DoubleTools.bound;

/**
 * The UTM zone number is stored in the millions of the x coordinate.
 */
public class ProjectionUTMWorld extends ProjectionTransverseMercator {

    private static ProjectionParameters makeProjPars(){
        ProjectionParameters pars = new ProjectionParameters();
        pars.lambda0 = 3;// deg // Also called lon 0
        return pars;
    }

    public ProjectionUTMWorld(){
        super(ProjectionID.UTM_WORLD, makeProjPars());
        // maxX leaves room for zone numbers up to 64 in the millions; minY admits southern
        // northings, which stay negative because Y0 is 0.
        minX=0;maxX=64900000;minY=-10000000;maxY=10000000;
    }


    @NonNull
    @Override
    public DBPoint toWGS84(@NonNull DBPoint XY) {

        // Unpack the zone information
        int zone = (int) floor(XY.x / 1e6);
        // Decoding assumes the in-zone easting lies in [0, 1000000); for example, x = 32500000
        // gives zone 32 and in-zone easting 500000.
        XY = new DBPoint(XY.x - (zone * 1000000), XY.y);
        XY = super.toWGS84(XY);

        // At this point, XY.y is the longitude within the UTM zone (0 .. 6)
        double lon = (zone - 31) * 6 + bound(XY.y, 0, 6);

        // The bound clamps the result to the 6-degree strip before shifting back, so the example
        // above becomes (32 - 31)·6 + 3 = 9.
        return new DBPoint(XY.x, lon);
    }

    @NonNull
    @Override
    public DBPoint fromWGS84(@NonNull DBPoint XY) {

        // Zones count from 1 starting at -180. Longitude 10 gives floor(190/6) + 1 = 32, and the
        // shift of (32 - 31)·6 moves it to 4, inside zone 31's strip.
        int zone = (int) floor( (XY.y + 180) / 6 ) + 1;

        XY = new DBPoint(XY.x, XY.y - (zone - 31) * 6 );

        XY = super.fromWGS84(XY);
        // Encode the zone number in the millions of the easting
        XY = new DBPoint(XY.x + (zone * 1000000), XY.y );

        return XY;
    }

    @Override
    public boolean isValidWGS84(@NonNull DBPoint lc) {
        // Accepts latitudes from -80 inclusive to 84 exclusive; longitude checks are left to
        // WGSPoint.isValid.
        return WGSPoint.isValid(lc) && (lc.x >= -80 && lc.x < 84);
    }


    @Nullable
    @Override
    public String xLabel(DBPoint topLeft, DBPoint bottomLeft, DBPoint topRight) {
        // Strip the zone number, otherwise, the display takes too much room
        int zone = (int) floor(topLeft.x / 1e6);
        // For example, topLeft.x = 32456789 leaves 456789, which is passed on as 456.789 km to be
        // rounded with 0 decimals.
        double zoneVal = (topLeft.x - (zone * 1000000));

        return DoubleTools.roundToString(zoneVal * 0.001, 0);
    }

    @Nullable
    @Override
    public String yLabel(DBPoint topLeft, DBPoint bottomLeft, DBPoint topRight) {
        double dy = topLeft.y;
        // Negative northings get 10000000 added, the UTM southern false northing, so -1000000 is
        // labelled 9000.
        if (dy < 0) dy = dy + 10000000;

        return DoubleTools.roundToString(dy / 1000, 0);
    }

    @Nullable
    @Override
    public DBPoint gridWidth(int zoomLevelsOut, double minimumWidth) {

        // Above 3.5, a width near 3162, no grid is returned. Otherwise, minimumWidth 50 at
        // zoomLevelsOut 2 gives log10(200) ≈ 2.3, floor 2, spacing 100, times 1000, so a 100000
        // grid. A zero width ends up clamped to 1, giving 1000.
        double testWidth = Math.log10(minimumWidth * (1 << zoomLevelsOut));
        if(testWidth > 3.5) return null;
        testWidth = bound(pow(10, floor(testWidth)), 1, 100) * 1000;

        return new DBPoint(testWidth, testWidth);
    }


    @Override
    public boolean shouldDrawLabel(DBRect wRect, Coordinate coordinate) {

        // The comparison uses the view converted to WGS84, where x is latitude and y longitude.
        DBRect wgsRect = coordinate.xyRect2wgsRect(wRect);

        DBPoint topleft = wgsRect.getTopLeft();
        DBPoint bottomright = wgsRect.getBottomRight();

        // lon should be within the same 6 degree zone, and
        // lat should be within the same 8-degree zone
        double topleftLatZone = floor(topleft.y/6);
        // The ...LatZone values bucket y, the longitude, by 6 degrees, and the ...LonZone values
        // bucket x, the latitude, by 8 degrees. Longitudes 5.9 and 6.1 fall in buckets 0 and 1, so
        // no label is drawn.
        double bottomrightLatZone = floor(bottomright.y/6);
        Boolean sameLatZone = (topleftLatZone == bottomrightLatZone);

        double topleftLonZone = floor(topleft.x/8);
        double bottomrightLonZone = floor(bottomright.x/8);
        Boolean sameLonZone = (topleftLonZone == bottomrightLonZone);

        return sameLonZone && sameLatZone;
    }

    @Nullable
    @Override
    public ProjectionDescription getProjectionDescription() {
        ProjectionDescription projectionDescription = new ProjectionDescription();
        projectionDescription.veryShortDescription = "UTM";
        projectionDescription.shortDescription = "UTM";
        projectionDescription.longDescription = "UTM";
        projectionDescription.localizedCountryNameResourceID = 0;
        return projectionDescription;
    }

    @Nullable
    @Override public String formatWGS(@NonNull DBPoint lc){

        // A null result from the convertor is returned as null.
        UTMPoint utm = UTM_WGS_Convertor.getInstance().utm(lc);
        if(utm == null) return null;
        return utm.toString();
    }

}
