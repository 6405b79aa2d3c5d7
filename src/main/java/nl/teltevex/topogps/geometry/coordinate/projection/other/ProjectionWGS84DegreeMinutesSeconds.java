/*
 * Describes WGS84 latitude/longitude for display in degrees, minutes and seconds, using the same
 * latitude-first axis order and ±90/±180 bounds as the degree-minute variant. It sets only the
 * bounds, the description and the point readout, which DMSPoint formats. Grid and label behaviour
 * is inherited from ProjectionBase.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.other;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.DMSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionWGS84DegreeMinutesSeconds extends ProjectionBase {

    public ProjectionWGS84DegreeMinutesSeconds() {
        super(ProjectionID.WGS84_DEGREE_MINUTES_SECONDS, EllipsoidType.WGS84);
        // minX/maxX bound latitude and minY/maxY bound longitude, because
        // interChangedCoordinateOrder puts latitude on the x axis.
        minX = -90;
        maxX = 90;
        minY = -180;
        maxY = 180;
        interChangedCoordinateOrder=true;
    }

    @Nullable @Override public ProjectionDescription getProjectionDescription() {
        ProjectionDescription description = new ProjectionDescription();
        description.veryShortDescription = "WGS";
        description.shortDescription = "WGS84";
        description.longDescription = "WGS84 dms";
        description.localizedCountryNameResourceID = 0;
        return description;
    }

    @Nullable @Override public String formatWGS(@NonNull DBPoint WGS84point) {
        return new DMSPoint(WGS84point).toString();
    }

}
