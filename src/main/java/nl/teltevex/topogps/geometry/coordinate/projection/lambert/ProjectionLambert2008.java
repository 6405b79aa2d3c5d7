/*
 * Supplies one Lambert conic conformal grid on the WGS84 ellipsoid. The constructor fixes the
 * origin offsets, the standard and origin latitudes, the central meridian and the derived cone
 * values. Forward and inverse conversion come unchanged from ProjectionLambertConicConformal. The
 * remaining overrides give the latitude/longitude box accepted as input, reference points for
 * checking conversions, and the names shown to the user.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.lambert;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.AxisTitles;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionLambert2008 extends ProjectionLambertConicConformal {

    public ProjectionLambert2008() {
        super(ProjectionID.LAMBERT2008, EllipsoidType.WGS84 );

        X0    =    649328.0;
        Y0    =    665262.0;

        // angles in radians
        phi1 =   0.8930268006037652;
        phi2 =   0.8697557439105077;
        phi0 =   0.8865891245689632;
        lambda0 =   0.0760826691;

        // n, rho0 and rhoO are given as fixed values instead of being derived by
        // calculateStaticParameters; a call to that method would replace them with values computed
        // from phi1, phi2 and phi0.
        rho0 =    11565558.22499551;
        rhoO =    5234636.99702528 ;
        n    =    0.7716421857     ;

        minX = 521919.0;
        maxX = 800000.0;
        minY = 520000.0;
        maxY = 745000.0;
    }

    @Override
    public boolean isValidWGS84(@NonNull DBPoint wgsPoint) {
        if(!WGSPoint.isValid(wgsPoint )) return false;
        // x holds latitude and y longitude in degrees, matching how fromWGS84 reads the point; the
        // bounds are inclusive, so 2.54 itself is accepted.
        if(wgsPoint.y < 2.54 || wgsPoint.y > 6.42) return false;
        if(wgsPoint.x > 51.51 || wgsPoint.x < 49.49) return false;
        return true;
    }

    @NonNull
    @Override
    public ArrayList<String> getWGSRDSampleStrings() {
        ArrayList<String> result = new ArrayList<>();
        // Each entry is latitude, longitude, expected X and expected Y. Here X 667712.00 exceeds
        // X0 649328.0, so this point lies east of the central meridian.
        result.add("50.8 4.62 667712.00 665537.34");
        result.add("51.05 2.77 537899.60 694508.17");
        result.add("50.3 6.2 780459.86 611514.33");
        result.add("51.1 5.56 733434.19 699558.15");
        result.add("51.28 4.655 669966.60 718944.62");
        return result;
    }

    @Override
    public
    @Nullable
    ProjectionDescription getProjectionDescription() {
        ProjectionDescription description = new ProjectionDescription();
        description.shortDescription     = "L08";
        description.longDescription      = "Lambert 2008";
        description.localizedCountryNameResourceID = R.string.countryName_BE;
        return description;
    }

    @NonNull
    @Override
    public AxisTitles getAxisTitles() {
        return new AxisTitles("X", "Y");
    }
}
