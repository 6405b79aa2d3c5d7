/*
 * Defines the British national grid on the Airy 1830 ellipsoid with the OSGB36 datum
 * transformation. The constructor limits the grid to 0–700 km easting and 0–1300 km northing. For
 * map display, gridWidth picks a power-of-ten line spacing, and xLabel and yLabel give each line's
 * kilometre offset inside its 100 km square. centerLabel, which is placed at the centre because
 * labelPosition always returns CENTER, prefixes the square letters from OSNGPoint. formatRD also
 * formats grid points through OSNGPoint.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.OSNGPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.DatumTransformationType;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.GridLabelPosition;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.tools.DoubleTools;

public class ProjectionOSNG extends ProjectionTransverseMercator{
    
    public ProjectionOSNG(){
        super(ProjectionID.OSNG, makeProjPars());
        minX = 0;
        maxX = 700_000;
        minY = 0;
        maxY = 1_300_000;
    }
    
    private static ProjectionTransverseMercator.ProjectionParameters makeProjPars(){
        ProjectionTransverseMercator.ProjectionParameters pp = new ProjectionTransverseMercator.ProjectionParameters();
        // OSGB36
        pp.k0 = 0.9996012717;
        pp.X0 = 400_000.;
        // The negative false northing moves the origin latitude of 49° to -100 km on the grid.
        pp.Y0 = - 100_000.;
        pp.lambda0 = -2. - 0./60. - 0./3600.;
        pp.phi0 = 49. + 0./60. + 0/3600.;
        pp.ellipsoidType = EllipsoidType.AIRY_1830;
        pp.datumTransformationType = DatumTransformationType.OSGB36;
        return pp;
    }

    @Override public boolean isValidWGS84(@NonNull DBPoint wgsPoint){
        if(!WGSPoint.isValid(wgsPoint)) return false;
        if(wgsPoint.y > 3.7|| wgsPoint.y < -9.0) return false;
        return !(wgsPoint.x < 49.7 || wgsPoint.x > 61.5);
    }

    @Nullable
    @Override public DBPoint gridWidth(int zoom, double scale){

        // Grid width in meters: a power of ten between 1 km and 100 km,
        // chosen from the zoom level and the scale.

        double scaleFactor = (1 << zoom) * scale * 1.2;
        // Worked example: zoom 10 and scale 0.05 give 1024 × 0.05 × 1.2 = 61.44. Its log10 is
        // 1.788, the floor is 1 and 10^1 = 10, so the width is 10 km. A factor below 1 gives a
        // negative log, and the bound lifts the result to 1 km. Zoom must stay below 31, or 1 <<
        // zoom overflows to a non-positive int.
        double logOfScale = Math.log10(scaleFactor);
        double flooredLogOfScale = Math.floor(logOfScale);
        double gridWidth = DoubleTools.bound(Math.pow(10, flooredLogOfScale), 1, 100) * 1_000;
        return new DBPoint(gridWidth, gridWidth);
    }

    @Nullable
    @Override public String xLabel(DBPoint grid, DBPoint unused1, DBPoint unused2){
        // Subtracting the floored multiple of 100 km keeps only the offset inside the current 100
        // km square, shown in km with no decimals. For example, 412000 gives 12. Because floor is
        // used, negatives wrap too: -5000 gives 95.
        return DoubleTools.roundToString((grid.x - Math.floor(grid.x / 100_000) * 100_000) * 0.001, 0);
    }

    @Nullable
    @Override public String yLabel(DBPoint grid, DBPoint unused1, DBPoint unused2){
        // The northing label works the same way as the easting label: for example, 453000 gives
        // 53.
        return DoubleTools.roundToString((grid.y - Math.floor(grid.y / 100_000) * 100_000) * 0.001, 0);
    }

    @Nullable
    @Override public String centerLabel(DBPoint grid, DBPoint unused1, DBPoint gridWidth){
        // The components are expected to be square letters, easting digits and northing digits, in
        // that order. Any other count gives an empty label.
        OSNGPoint osngPoint = new OSNGPoint();
        osngPoint.setRD(grid);
        ArrayList<String> components = osngPoint.getCompontents();
        if(components.size() != 3) return "";
        String letters = components.get(0);
        String easting = components.get(1);
        String northing = components.get(2);
        // Coarser grids show fewer digits. A width of 100 km or more shows only the letters, 10 km
        // adds the first digit of the easting and of the northing, and 1 km adds the first two of
        // each. gridWidth never returns less than 1 km, so the final fallback applies only to
        // widths passed in from elsewhere.
        if(gridWidth.x >= 100_000) return letters;
        if(gridWidth.x >= 10_000) return letters + "\n" + easting.substring(0, 1) + northing.substring(0, 1);
        if(gridWidth.x >= 1_000) return letters + "\n" + easting.substring(0, 2) + northing.substring(0, 2);
        return letters;
    }

    @Override public @NonNull GridLabelPosition labelPosition(double scale){
        return GridLabelPosition.CENTER;
    }

    @Override public @NonNull ArrayList<String> getWGSRDSampleStrings(){
        ArrayList<String> listOfSampleStrings = new ArrayList<>();
        listOfSampleStrings.add("50.2 -4.74 204551.86 36924.55");
        listOfSampleStrings.add("51.23 0.46 571852.61 150742.92");
        listOfSampleStrings.add("54.8 -2.52 366668.25 545137.56");
        listOfSampleStrings.add("57.1 -7.24 82806.62 813199.48");
        listOfSampleStrings.add("53.98 -2 400097.64 453771.23");
        return listOfSampleStrings;
    }

    @Override public @Nullable ProjectionDescription getProjectionDescription(){
        ProjectionDescription pd = new ProjectionDescription();
        pd.shortDescription = "OSNG";
        pd.longDescription = "OS nat. grid.";
        pd.localizedCountryNameResourceID = R.string.countryName_GB;
        return pd;
    }

    @Override public @NonNull String formatRD(@NonNull DBPoint rdPoint){
        OSNGPoint osngPoint = new OSNGPoint();
        osngPoint.setRD(rdPoint);
        return osngPoint.toString();
    }


}
