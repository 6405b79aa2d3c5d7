/*
 * Sets up the Swiss polynomial grid with the LV03 false origin 600000 / 200000, so the inherited
 * bounds span easting 400000–900000 and northing 0–300000. It adds axis titles and a description
 * tied to the Switzerland country string.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.other.Switzerland;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.projection.AxisTitles;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionLV03 extends ProjectionSwitzerlandApproximate {

    public ProjectionLV03() {
        super(ProjectionID.SWITZERLAND_LV03, 600000, 200000);
    }

    @NonNull @Override
    public AxisTitles getAxisTitles() {
        return new AxisTitles("y (E)", "x (N)");
    }

    @Nullable @Override
    public ProjectionDescription getProjectionDescription() {
        // Unlike the WGS84 projections, this description leaves veryShortDescription unset.
        ProjectionDescription info = new ProjectionDescription();
        info.shortDescription = "LV03";
        info.longDescription = "LV03";
        info.localizedCountryNameResourceID = R.string.countryName_CH;
        return info;
    }
}
