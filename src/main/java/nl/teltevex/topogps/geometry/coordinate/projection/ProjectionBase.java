/*
 * Base for the coordinate projections the app offers. It holds ellipsoid constants, a rectangular
 * valid range in projected units, and the order in which the two projected values are shown. It
 * also supplies default behaviour that subclasses override. The defaults treat projected and WGS84
 * coordinates as the same, because fromWGS84 and toWGS84 return their argument, so formatWGS just
 * rounds the raw longitude and latitude. Formatting flows from fromWGS84 into formatRD, and
 * formatWithShortDescriptionRD adds the prefix from getProjectionDescription. Grid drawing asks
 * gridWidth for the spacing and the label methods for text. The min and max bounds start at zero,
 * so until a subclass sets them the range checks accept only the origin.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Locale;

import nl.teltevex.topogps.App;
import nl.teltevex.topogps.geometry.coordinate.Coordinate;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.functional.FList;

public class ProjectionBase {

    @NonNull
    private ProjectionID projectionID;
    @NonNull
    private EllipsoidType ellipsoidType;

    /**
     * Copied once in the constructor from an Ellipsoid built for ellipsoidType; they are final, so
     * a projection's ellipsoid cannot change after creation.
     */
    protected final double a;
    protected final double f;
    protected final double eps;
    protected final double epssq;

    /**
     * Inclusive valid range of projected coordinates: x is checked against minX..maxX and y
     * against minY..maxY. All four stay zero until a subclass assigns them.
     */
    protected double        minX                    = 0;
    protected double        minY                    = 0;
    protected double        maxX                    = 0;
    protected double        maxY                    = 0;
    protected boolean       interChangedCoordinateOrder = false;
    /**
     * Chooses which of x and y formatRD prints first; EASTING_NORTHING prints x and then y.
     */
    protected CoordinateOrder displayCoordinateOrder =  CoordinateOrder.EASTING_NORTHING;
    @Nullable
    protected DatumTransformation datumTransformation = null;


    public ProjectionBase(@NonNull ProjectionID projectionID, @NonNull EllipsoidType ellipsoidType) {
        this.projectionID = projectionID;
        this.ellipsoidType = ellipsoidType;

        Ellipsoid ellipsoid = new Ellipsoid(ellipsoidType);
        this.a              = ellipsoid.a;
        this.f              = ellipsoid.f;
        this.eps            = ellipsoid.eps;
        this.epssq          = ellipsoid.epssq;
    }


    @NonNull
    public final ProjectionID getProjectionID() {
        return projectionID;
    }

    @NonNull
    public final CoordinateOrder getDisplayCoordinateOrder() { return displayCoordinateOrder; }


    /**
     * The point must pass DBPoint.isValid and lie inside the inclusive bounds, so a value equal to
     * a bound still counts: with maxX 300000, an x of 300000 passes and 300000.1 fails.
     */
    public final boolean isValidRD(@NonNull DBPoint p) {
        if (!DBPoint.isValid(p)) { return false; }
        if (p.x < minX) { return false; }
        if (p.y < minY) { return false; }
        if (p.x > maxX) { return false; }
        if (p.y > maxY) { return false; }

        return true;
    }

    public final double getMinX() {
        return minX;
    }

    public final double getMinY() {
        return minY;
    }

    public final double getMaxX() { return maxX; }

    public final double getMaxY() {
        return maxY;
    }

    @NonNull
    public ArrayList<String> getWGSRDSampleStrings() {
        return new ArrayList<>();
    }

    /**
     * Turns each sample string "lon lat x y" into two points added in that order, so index 2k is
     * the WGS84 point and 2k+1 its projected partner. For example, "5.0 52.0 155000 463000" adds
     * (5, 52) and then (155000, 463000).
     */
    @NonNull
    public final ArrayList<DBPoint> getWGSRDSamples() {
        ArrayList<DBPoint> wgsRDSamples = new ArrayList<>();
        for (String s : getWGSRDSampleStrings()) {
            String[] values = s.split(" ");
            // Lines with fewer than four tokens are skipped and tokens past the fourth are
            // ignored. Tokens are split on single spaces, so a doubled space yields an empty token
            // and parseDouble throws NumberFormatException.
            if (values.length < 4) { continue; }
            double  lon     = Double.parseDouble(values[0]);
            double  lat     = Double.parseDouble(values[1]);
            double  x       = Double.parseDouble(values[2]);
            double  y       = Double.parseDouble(values[3]);
            DBPoint wgs     = new DBPoint(lon, lat);
            DBPoint rd      = new DBPoint(x, y);
            wgsRDSamples.add(wgs);
            wgsRDSamples.add(rd);
        }
        return wgsRDSamples;
    }

    /**
     * The spacing is 2^zoomLevel times representativePixelSize, rounded down to a power of ten,
     * passed through DoubleTools.bound with 1 and 100, then multiplied by 1000. For zoomLevel 3
     * and pixel size 2.5: 8 × 2.5 = 20, floor(log10 20) = 1, giving 10 and then 10000 on both
     * axes.
     */
    @Nullable
    public DBPoint gridWidth(int zoomLevel, double representativePixelSize) {
        // The shift is done in int, so zoomLevel must stay below 31 to keep the factor positive.
        int maxZoom = 1 << zoomLevel;
        double pixelSize = maxZoom * representativePixelSize;
        double pixelSizeRounded = Math.pow(10.0, Math.floor(Math.log10(pixelSize)));
        double yxSizeRd = DoubleTools.bound(pixelSizeRounded, 1.0, 100.0) * 1000.0;
        return new DBPoint(yxSizeRd, yxSizeRd);
    }

    @NonNull
    public GridLabelPosition labelPosition(double minorGridLength) {
        return GridLabelPosition.LINE;
    }

    @Nullable
    public String xLabel(DBPoint margin, DBPoint indexingOffsetPoint, DBPoint gridWidth) {
        // Divides the margin value by 1000 and rounds to a whole number, so 155400 gives "155";
        // yLabel does the same with y.
        double x = Math.round(margin.x * 0.001);
        return String.format(Locale.US, "%.0f", x);
    }

    @Nullable
    public String yLabel(DBPoint margin, DBPoint indexingOffsetPoint, DBPoint gridWidth) {
        double y = Math.round(margin.y * 0.001);
        return String.format(Locale.US, "%.0f", y);
    }

    @Nullable
    public String centerLabel(DBPoint margin, DBPoint indexingOffsetPoint, DBPoint gridWidth) {
        return null;
    }

    @NonNull
    public DBPoint fromWGS84(@NonNull DBPoint p) {
        return p;
    }

    @NonNull
    public DBPoint toWGS84(@NonNull DBPoint p) {
        return p;
    }

    @Nullable
    public ProjectionDescription getProjectionDescription() {
        return null;
    }

    public boolean shouldDrawLabel(DBRect labelRect, Coordinate labelLocation) {
        return true;
    }

    /**
     * Same inclusive range test as isValidRD, but without the DBPoint.isValid check, and
     * subclasses may override it.
     */
    public boolean liesWithinMinMaxBounds(@NonNull DBPoint dbPoint) {
        if (dbPoint.x < minX) { return false; }
        if (dbPoint.x > maxX) { return false; }
        if (dbPoint.y < minY) { return false; }
        if (dbPoint.y > maxY) { return false; }
        return true;
    }

    public boolean isValidWGS84(@NonNull DBPoint p) { return true; }

    @Nullable
    public String formatWGS(@NonNull DBPoint p) {
        p = fromWGS84(p);
        return formatRD(p);
    }

    /**
     * Both values are rounded to whole numbers and joined by two spaces. NORTHING_EASTING swaps
     * them, so (155000.4, 463000.6) prints "155000  463001" in one order and "463001  155000" in
     * the other.
     */
    @NonNull
    public String formatRD(@NonNull DBPoint p) {
        double X;
        double Y;
        switch (displayCoordinateOrder) {
            case EASTING_NORTHING:
                X = Math.round(p.x);
                Y = Math.round(p.y);
                break;
            case NORTHING_EASTING:
                X = Math.round(p.y);
                Y = Math.round(p.x);
                break;
            // Any other order value prints "0  0".
            default:
                X = 0;
                Y = 0;
        }
        return String.format(Locale.US, "%.0f  %.0f", X, Y);
    }

    @NonNull
    public String formatWithShortDescriptionRD(@NonNull DBPoint p) {
        String coordinateString = formatRD(p);
        ProjectionDescription projectionDescription = getProjectionDescription();
        if (projectionDescription == null) { return coordinateString; }
        String shortDescription = projectionDescription.shortDescription;
        if (shortDescription != null) {
            // The description and the coordinates are also joined by two spaces; an empty
            // shortDescription still adds the leading separator.
            return shortDescription + "  " + coordinateString;
        } else {
            return coordinateString;
        }
    }

    @NonNull
    public AxisTitles getAxisTitles() {
        return new AxisTitles("E", "N");
    }
    /**
     * Rounds a value to a given number of decimals, and represents it as a string
     * @param value value to round
     * @param decimals number of decimals
     * @return string representation of the rounded value
     */
    @NonNull
    protected final String roundToString(double value, int decimals) {
        // Scales up, rounds with Math.round, then scales back before formatting. For example,
        // 3.14159 with 2 decimals becomes 314.159, rounds to 314, and gives "3.14".
        double d = Math.pow(10, decimals);
        double roundedValue = Math.round(value * d) / d;
        String format = "%." + decimals + "f";
        return String.format(Locale.US, format, roundedValue);
    }

    /**
     * Returns whether a coordinate of a certain projection should be displayed
     * in a certain map, according to the getDisplayCoordinatesVisibleMapIDs
     * method of the projection. If null is returned, then the answer is interpreted
     * as "yes"
     * @param mapID map ID
     * @return whether coordinate should be displayed
     */
    public final boolean shouldDisplayCoordinates(@NonNull MapID mapID) {
        FList<MapID> mapIDs = getDisplayCoordinatesVisibleMapIDs();
        if (mapIDs == null) { return true; }
        if (mapIDs.contains(mapID)) { return true; }
        // A list that names the app's default map lets every map show coordinates, whatever mapID
        // is.
        if (mapIDs.contains(App.getDefaultMapID())) { return true; }
        return false;
    }

    @Nullable
    public FList<MapID> getDisplayCoordinatesVisibleMapIDs() {
        return null;
    }
}
