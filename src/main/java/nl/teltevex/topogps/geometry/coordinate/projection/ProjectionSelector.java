/*
 * Factory that turns a ProjectionID into the ProjectionBase subclass implementing it, building a
 * new object on each call with no caching. Every constant of ProjectionID has its own case, so the
 * result depends only on the constant. The cases are grouped by region, and their order has no
 * effect on matching. The six RT90 constants share ProjectionRT90 and differ only in the
 * RT90GonType passed in, while the WGS84 display variants, Swiss LV03 and LV95, and the two Norway
 * UTM entries each get separate classes.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.projection.lambert.ProjectionLambert2008;
import nl.teltevex.topogps.geometry.coordinate.projection.lambert.ProjectionLambert93;
import nl.teltevex.topogps.geometry.coordinate.projection.other.ProjectionRDNL;
import nl.teltevex.topogps.geometry.coordinate.projection.other.ProjectionUTMZones;
import nl.teltevex.topogps.geometry.coordinate.projection.other.ProjectionWGS84;
import nl.teltevex.topogps.geometry.coordinate.projection.other.ProjectionWGS84DegreeMinutes;
import nl.teltevex.topogps.geometry.coordinate.projection.other.ProjectionWGS84DegreeMinutesSeconds;
import nl.teltevex.topogps.geometry.coordinate.projection.other.ProjectionWebMercator;
import nl.teltevex.topogps.geometry.coordinate.projection.other.Switzerland.ProjectionLV03;
import nl.teltevex.topogps.geometry.coordinate.projection.other.Switzerland.ProjectionLV95;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionLuxembourg1930;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionMGRSWorld;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionNZTM2000;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionOSNG;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionRT90;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionSWEREF99TM;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionUTMDenmark;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionUTMFinland;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionUTMGermany;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionUTMNorway;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionUTMNorwayShifted;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.ProjectionUTMWorld;
import nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator.RT90GonType;

public class ProjectionSelector {

    /**
     * Each call constructs a new object, so repeated calls for the same ID yield distinct
     * instances and rerun whatever setup the subclass constructor does.
     */
    @NonNull
    public static ProjectionBase getProjection(ProjectionID projectionID) {

        // Switching on a null enum throws NullPointerException, so projectionID must not be null
        // even though it carries no annotation.
        switch (projectionID) {
            // WORLD PROJECTIONS
            case WGS84:             // epsg 4326
                return new ProjectionWGS84();
            case WGS84_DEGREE_MINUTES:
                return new ProjectionWGS84DegreeMinutes();
            case WGS84_DEGREE_MINUTES_SECONDS:
                return new ProjectionWGS84DegreeMinutesSeconds();
            case UTM_WORLD:
                return new ProjectionUTMWorld();
            case MGRS_WORLD:
                return new ProjectionMGRSWorld();
            case UTM_ZONES:
                return new ProjectionUTMZones();

            case WEBMERCATOR:       // epsg 3857
                return new ProjectionWebMercator();
            // RD, EPSG 28992, is served by ProjectionRDNL from the other package; the constant
            // name and the class name differ, so searching by either one alone misses the pairing.
            case RD:                // epsg 28992
                return new ProjectionRDNL();

            // EUROPE
            case LUXEMBOURG1930:    // epsg 2169
                return new ProjectionLuxembourg1930();

            case OSNG:              // epsg 27700
                return new ProjectionOSNG();

            case LAMBERT93:         // epsg 2154
                return new ProjectionLambert93();

            case LAMBERT2008:       // epsg 3812
                return new ProjectionLambert2008();

            // NEW-ZEALAND
            case NZTM2000:          // epsg 2193
                return new ProjectionNZTM2000();

            // SCANDINAVIA
            case UTM_DENMARK:
                return new ProjectionUTMDenmark();
            // UTM_NORWAY_SHIFTED and UTM_NORWAY are distinct constants with distinct classes;
            // swapping these cases would change which projection a caller gets.
            case UTM_NORWAY_SHIFTED:
                return new ProjectionUTMNorwayShifted();
            case UTM_NORWAY:
                return new ProjectionUTMNorway();
            case UTM_FINLAND:
                return new ProjectionUTMFinland();

            case UTM_GERMANY:
                return new ProjectionUTMGermany();

            case SWITZERLAND_LV03: // epsg 21781
                return new ProjectionLV03();

            case SWITZERLAND_LV95: // epsg 2056
                return new ProjectionLV95();

            case SWEREF99TM:
                return new ProjectionSWEREF99TM();

            // All six RT90 IDs build ProjectionRT90, and the RT90GonType chosen must match the
            // ProjectionID name, since the class receives no other input that tells them apart.
            case RT90_7D5_GON_V:
                return new ProjectionRT90(RT90GonType.RT90_7D5_GON_V);
            case RT90_5_GON_V:
                return new ProjectionRT90(RT90GonType.RT90_5_GON_V);
            case RT90_2D5_GON_V:
                return new ProjectionRT90(RT90GonType.RT90_2D5_GON_V);
            case RT90_0_GON:
                return new ProjectionRT90(RT90GonType.RT90_0_GON);
            case RT90_2D5_GON_O:
                return new ProjectionRT90(RT90GonType.RT90_2D5_GON_O);
            case RT90_5_GON_O:
                return new ProjectionRT90(RT90GonType.RT90_5_GON_O);

            // Reached only by a constant that has no case above. Every constant in ProjectionID
            // has one, so this branch only keeps the result non-null by returning a WGS84
            // projection.
            default:
                return new ProjectionWGS84();
        }
    }

}
