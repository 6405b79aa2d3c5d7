/*
 * Describes WGS84 latitude/longitude for display in degrees and minutes, with latitude on the x
 * axis and longitude on the y axis, as flagged by interChangedCoordinateOrder. gridWidth picks a
 * square grid step from the zoom level and resolution. xLabel and yLabel then format each grid
 * line: steps under one degree get degree-minute text, and larger steps get whole degrees. Point
 * readouts are handed to DMPoint.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.other;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Locale;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.DMPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionWGS84DegreeMinutes extends ProjectionBase {

    public ProjectionWGS84DegreeMinutes() {
        super(ProjectionID.WGS84_DEGREE_MINUTES, EllipsoidType.WGS84);
        minX = -90;
        maxX = 90;
        minY = -180;
        maxY = 180;
        interChangedCoordinateOrder = true;
    }

    /**
     * The scale doubles with each zoom level. For example, zoomlevel 3 with resolution 2 gives
     * scale 16, which falls in the second band and yields a 10-minute step.
     */
    @Nullable @Override public DBPoint gridWidth(int zoomlevel, double resolution) {
        double scale = (1 << zoomlevel) * resolution ;
        double gridStep;

        if (scale < 5.0) {
            // The cast makes the division floating point; 1/60 in int arithmetic would give a zero
            // step.
            gridStep = (double) 1/60; // 1' (1 minute)
        } else if (scale < 50.0) {
            gridStep = (double) 10/60; // 10'
        } else if (scale < 1000.0) {
            gridStep = (double) 1; // 1 degree
        } else if (scale < 5000.0) {
            gridStep = 10; // 10 degrees
        } else if (scale < 15000.0) {
            gridStep = 30; // 30 degrees
        } else {
            gridStep = 60;
        }

        return new DBPoint(gridStep, gridStep);
    }

    @Nullable @Override public String xLabel(DBPoint coordinate, DBPoint origin, DBPoint gridStep) {
        // The 1-degree threshold matches the gridWidth bands, so only the 1' and 10' steps produce
        // minute labels.
        if (gridStep.x < 1) {
            return toDegreeMinutes(coordinate.x);
        } else {
            return toDegrees(coordinate.x);
        }
    }


    @Nullable @Override public String yLabel(DBPoint coordinate, DBPoint origin, DBPoint gridStep) {
        if (gridStep.y < 1) {
            return toDegreeMinutes(coordinate.y);
        } else {
            return toDegrees(coordinate.y);
        }
    }

    @NonNull
    private String toDegreeMinutes(double value) {

        // Adding this before flooring stops a value just under a whole degree, such as 51.99999,
        // from printing as 51°60'; it yields "52°00'" instead.
        double deltaForRoundingErrors = 0.0001 ;
        double degrees;
        double minutes;

        if (value >= 0) {
            degrees = Math.floor(Math.abs(value) + deltaForRoundingErrors);
        } else {
            degrees = (-1) * Math.floor(Math.abs(value) + deltaForRoundingErrors);
        }
        minutes = 60 * Math.abs(value - degrees);
        return String.format(Locale.US, "%.0f" + '\u00B0' + "%02.0f'", degrees, minutes);
    }

    @NonNull
    private String toDegrees(double value) {

        double degrees;

        if (value >= 0) {
            degrees = Math.floor(Math.abs(value) + 0.0001);
        } else {
            degrees = (-1) * Math.floor(Math.abs(value) + 0.0001);
        }
        return String.format(Locale.US, "%.0f" + '\u00B0', degrees);
    }


    @Nullable @Override public ProjectionDescription getProjectionDescription() {
        ProjectionDescription description = new ProjectionDescription();
        description.veryShortDescription = "WGS";
        description.shortDescription = "WGS84";
        description.longDescription = "WGS84 dm";
        description.localizedCountryNameResourceID = 0;
        return description;
    }

    @Nullable @Override public String formatWGS(@NonNull DBPoint WGS84point) {
        return new DMPoint(WGS84point).toString();
    }
}
