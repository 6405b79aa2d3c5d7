/*
 * Formats WGS84 points as MGRS text in two steps: the shared UTM converter turns the point into
 * UTM, and MGRSPoint then builds the MGRS value from that UTM point. The class uses the WGS84
 * ellipsoid and sets no grid bounds of its own.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.MGRSPoint;
import nl.teltevex.topogps.geometry.coordinate.point.UTMPoint;
import nl.teltevex.topogps.geometry.coordinate.point.UTM_WGS_Convertor;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionMGRSWorld extends ProjectionBase{

    public ProjectionMGRSWorld(){
        super(ProjectionID.MGRS_WORLD, EllipsoidType.WGS84);
    }    
    
    @Override public @Nullable ProjectionDescription getProjectionDescription(){
        ProjectionDescription pd = new ProjectionDescription();
        // One chained assignment gives the short, long and very short descriptions the same text.
        pd.shortDescription = pd.longDescription = pd.veryShortDescription = "MGRS";
        pd.localizedCountryNameResourceID = 0;
        return pd;
    }

    /**
     * A null result from either conversion stops the chain, and the method returns null instead of
     * text.
     */
    @Override public @Nullable String formatWGS(@NonNull DBPoint wgsPoint){
        UTMPoint utm = UTM_WGS_Convertor.getInstance().utm(wgsPoint);
        if(utm == null) return null;
        MGRSPoint mgrs = MGRSPoint.mgrs(utm);
        if(mgrs == null) return null;
        return mgrs.toString();
    }
}
