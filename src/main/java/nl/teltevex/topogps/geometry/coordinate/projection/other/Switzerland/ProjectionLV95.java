/*
 * Sets up the Swiss polynomial grid with the LV95 false origin 2600000 / 1200000, which gives
 * bounds of easting 2400000–2900000 and northing 1000000–1300000. It also supplies axis titles, a
 * description and sample coordinate strings.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.other.Switzerland;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.projection.AxisTitles;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public class ProjectionLV95 extends ProjectionSwitzerlandApproximate {

    public ProjectionLV95() {
        super(ProjectionID.SWITZERLAND_LV95, 2600000, 1200000);
    }

    @NonNull @Override
    public AxisTitles getAxisTitles() {
        return new AxisTitles("E", "N");
    }

    @Nullable @Override
    public ProjectionDescription getProjectionDescription() {
        ProjectionDescription info = new ProjectionDescription();
        info.shortDescription = "LV95";
        info.longDescription = "LV95";
        info.localizedCountryNameResourceID = R.string.countryName_CH;
        return info;
    }


    @NonNull @Override
    public ArrayList<String> getWGSRDSampleStrings() {
        // Each string holds four space-separated numbers: latitude and longitude in degrees, then
        // an easting and northing in this grid. For example, 46.0441305556 8.73049722222 is paired
        // with 2700000 1100000.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("46.0441305556 8.73049722222 2700000 1100000");
        strings.add("46 6 2488547.66 1095295.38");
        strings.add("46 9 2720956.89 1095474.53");
        strings.add("47 10 2794774.40 1208617.43");
        strings.add("47.93 9.32 2740597.09 1310526.97");
        return strings;
    }
}
