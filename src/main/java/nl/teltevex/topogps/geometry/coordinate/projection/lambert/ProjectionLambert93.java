/*
 * Configures the parent Lambert conic conformal formulas for a second grid on the WGS84 ellipsoid,
 * with a 3° central meridian and a false northing of 6600000. It also limits input to a
 * latitude/longitude box and a projected extent.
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

public class ProjectionLambert93 extends ProjectionLambertConicConformal {

    public ProjectionLambert93() {
        super(ProjectionID.LAMBERT93, EllipsoidType.WGS84 );

        X0    =    700000.0;
        Y0    =    6600000.0;

        // angles in radians
        phi1 =   0.767944870877505;
        phi2 =   0.8552113334772214;
        phi0 =   0.8115781021773631;
        // Degrees are converted to radians here: 3/180·π ≈ 0.05236.
        lambda0 =   (3.00          )  / 180.0 * Math.PI;

        // These are precomputed and must agree with phi0, phi1 and phi2, since fromWGS84 and
        // toWGS84 read them directly and nothing recomputes them unless calculateStaticParameters
        // is called.
        n        =    0.7256077651;
        rho0     =    11754255.43;
        rhoO     =    6055612.05;

        maxX = 1300000.0;
        minX = 0.0;
        minY = 6000000.0;
        maxY = 7200000.0;
    }

    @Override
    public boolean isValidWGS84(@NonNull DBPoint wgsPoint) {
        if(!WGSPoint.isValid(wgsPoint )) return false;
        // Longitude may be negative here, down to -9.62, because the accepted box spans both sides
        // of the prime meridian.
        if(wgsPoint.y < -9.62 || wgsPoint.y > 10.3) return false;
        if(wgsPoint.x > 51.54 || wgsPoint.x < 41.18) return false;
        return true;
    }

    @NonNull
    @Override
    public ArrayList<String> getWGSRDSampleStrings() {
        ArrayList<String> result = new ArrayList<>();
        // Format is latitude, longitude, X, Y. Longitude 2.37 lies west of the 3° central
        // meridian, so X falls below X0 to 652838.05.
        result.add("47.8 2.37 652838.05 6744588.76");
        result.add("43.6 -1.07 371415.21 6286352.88");
        result.add("45.5 6.52 974807.37 6495074.45");
        return result;
    }

    @Override
    public
    @Nullable
    ProjectionDescription getProjectionDescription() {
        ProjectionDescription description = new ProjectionDescription();
        description.shortDescription     = "L93";
        description.longDescription      = "Lambert 93";
        description.localizedCountryNameResourceID = R.string.countryName_FR;
        return description;
    }

    @NonNull
    @Override
    public AxisTitles getAxisTitles() {
        return new AxisTitles("X", "Y");
    }
}
