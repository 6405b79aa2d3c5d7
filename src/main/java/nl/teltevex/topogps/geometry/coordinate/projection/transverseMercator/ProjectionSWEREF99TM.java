/*
 * Defines the SWEREF 99 TM grid. The parameter helper sets only the central meridian to 15°, so
 * every other parameter keeps its ProjectionParameters default. The constructor sets grid bounds
 * of 200–1000 km easting and 6000–7800 km northing. The WGS84 check uses the same 55–70 latitude
 * by 10–25 longitude box as the RT90 grids. The sample strings and the three description texts
 * supply fixed data.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionSWEREF99TM extends ProjectionTransverseMercator {

    /**
     * This helper is static because its result is needed as a super() argument, before the
     * instance exists.
     */
    private static ProjectionTransverseMercator.ProjectionParameters makeProjPars(){
        ProjectionTransverseMercator.ProjectionParameters pp = new ProjectionTransverseMercator.ProjectionParameters();
        pp.lambda0 = 15;
        return pp;
    }

    public ProjectionSWEREF99TM(){
        super(ProjectionID.SWEREF99TM, makeProjPars());
        minX = 200_000.;
        maxX = 1_000_000.;
        minY = 6_000_000.;
        maxY = 7_800_000.;
    }

    /**
     * x is checked as latitude and y as longitude, with both bounds inclusive. A point at 55, 14
     * passes, as in the first sample.
     */
    @Override public boolean isValidWGS84(@NonNull DBPoint wgsPoint){
        if(!WGSPoint.isValid(wgsPoint)) return false;
        if(wgsPoint.y < 10.0 || wgsPoint.y > 25) return false;
        return !(wgsPoint.x < 55 || wgsPoint.x > 70);
    }

    /**
     * Each entry gives the WGS84 latitude and longitude followed by easting and northing. For
     * example, 59.5 18.2 goes with 681129.32 6600089.37.
     */
    @Override public @NonNull ArrayList<String> getWGSRDSampleStrings(){
        ArrayList<String> listOfSampleStrings = new ArrayList<>();
        listOfSampleStrings.add("55 14 436032.58 6095248.71");
        listOfSampleStrings.add("59.5 18.2 681129.32 6600089.37");
        listOfSampleStrings.add("58.7 12.2 337766.17 6510035.85");
        listOfSampleStrings.add("64.3 18.4 664455.82 7134843.27");
        listOfSampleStrings.add("68.5 20.5 724703.21 7608655.87");
        return listOfSampleStrings;
    }

    @Override public @Nullable ProjectionDescription getProjectionDescription(){
        ProjectionDescription pd = new ProjectionDescription();
        pd.shortDescription = "SWEREF99";
        pd.veryShortDescription =  "SW99";
        pd.longDescription = "SWEREF 99 TM";
        pd.localizedCountryNameResourceID = R.string.countryName_SE;
        return pd;
    }

}
