/*
 * Presents plain decimal latitude/longitude as a projection. It sets the geographic extent with x
 * as latitude, chooses grid spacing in degrees from the zoom level, labels grid lines with the
 * rounded centre value and formats points to five decimals.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.other;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.EllipsoidType;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.tools.DoubleTools;

public class ProjectionWGS84 extends ProjectionBase {

	public ProjectionWGS84() {
        super(ProjectionID.WGS84, EllipsoidType.WGS84);
        minX = -90.0;
        maxX =  90.0;
        minY = -180.0;
        maxY = 180.0;
        interChangedCoordinateOrder = true;
	}

	@Nullable
	@Override
	public DBPoint gridWidth(int zoom, double gridWidthAtZoom1)  {

        // 1 << zoom doubles per level, so zoom 3 with gridWidthAtZoom1 10 gives Resolution 80 and
        // a line every 1°. The int shift yields a positive power of two only for zoom 0 to 30.
        double Resolution = (1 << zoom) * gridWidthAtZoom1;

        double xgrid;
        double ygrid;

        // Thresholds are checked in ascending order, so the first one above Resolution picks the
        // spacing, from 0.01° up to 60° for 15000 and above.
        if (Resolution < 5) {
            xgrid = 0.01;
            ygrid = 0.01;
        } else
        if (Resolution < 50) {
            xgrid = 0.1;
            ygrid = 0.1;
        } else
        if (Resolution < 1000) {
            xgrid = 1;
            ygrid = 1;
        } else
        if (Resolution < 5000) {
            xgrid = 10;
            ygrid = 10;
        } else
        if (Resolution < 15000) {
            xgrid = 30;
            ygrid = 30;
        } else {
            xgrid = 60;
            ygrid = 60;
        }

        return new DBPoint(xgrid,ygrid);
	}

    @Nullable
    @Override
    public String xLabel(DBPoint boundaryWidth, DBPoint center, DBPoint pointWidth ) {
        // Spacings of 1° or more get whole numbers, while 0.1° and 0.01° steps need two decimals.
        if (pointWidth.x >= 1) {
            return DoubleTools.roundToString(center.x,0);
        } else {
            return DoubleTools.roundToString(center.x,2);
        }
    }

    @Nullable
    @Override
    public String yLabel(DBPoint boundaryWidth, DBPoint center, DBPoint pointWidth ) {
        if (pointWidth.y >= 1) {
            return DoubleTools.roundToString(center.y,0);
        } else {
            return DoubleTools.roundToString(center.y,2);
        }
    }

    @Nullable
    @Override
    public ProjectionDescription getProjectionDescription() {
        ProjectionDescription description = new ProjectionDescription();
        description.veryShortDescription = "WGS";
        description.shortDescription     = "WGS84";
        description.longDescription      = "WGS84 decimal";
        // 0 is used in place of a country-name resource ID.
        description.localizedCountryNameResourceID = 0;
        return description;
    }

    @Nullable
    @Override
    public String formatWGS(@NonNull DBPoint wgsPoint) {
        // Latitude then longitude, five decimals each, separated by two spaces.
        return DoubleTools.roundToString(wgsPoint.x,5) + "  " + DoubleTools.roundToString(wgsPoint.y,5);
    }
}
