/*
 * Lists each projection the app can select, each tied to an integer. The positive numbers are EPSG
 * codes, while the degree-minute formats and the UTM and MGRS entries carry negative numbers.
 * withEpsg finds the constant for a number, and ProjectionSelector turns a constant into a
 * projection object.
 */
package nl.teltevex.topogps.geometry.coordinate.projection;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public enum ProjectionID {
    WGS84                               (4326),
    WGS84_DEGREE_MINUTES                (-1),
    WGS84_DEGREE_MINUTES_SECONDS        (-11),

    UTM_WORLD                           (-2),
    MGRS_WORLD                          (-3),

    UTM_ZONES                           (-4),

    UTM_DENMARK                         (-6),
    UTM_GERMANY                         (-7),
    UTM_NORWAY_SHIFTED                  (-8),
    UTM_FINLAND                         (-9),
    UTM_NORWAY                          (-10),

    RD                                  (28992),

    WEBMERCATOR                         (3857),

    LAMBERT2008                         (3812),
    LAMBERT93                           (2154), // France

    OSNG                                (27700),

    SWITZERLAND_LV95                    (2056),
    SWITZERLAND_LV03                    (21781),

    SWEREF99TM                          (3006),

    RT90_7D5_GON_V                      (3019),
    RT90_5_GON_V                        (3020),
    RT90_2D5_GON_V                      (3021),
    RT90_0_GON                          (3022),
    RT90_2D5_GON_O                      (3023),
    RT90_5_GON_O                        (3024),

    LUXEMBOURG1930                      (2169),

    NZTM2000                            (2193),
    ;

    /**
     * Every number in the list is distinct, so withEpsg matches at most one constant.
     */
    private int epsg;

    ProjectionID(int epsg) {
        this.epsg = epsg;
    }

    public int getEpsgCode() {
        return epsg;
    }

    @Nullable
    public static ProjectionID withEpsg(int epsgCode) {
        for (ProjectionID pID : values()) {
            if (pID.getEpsgCode() == epsgCode) {
                return pID;
            }
        }
        return null;
    }

    @NonNull
    public static ProjectionID withEpsg(int epsgCode, @NonNull ProjectionID notFoundProjection) {
        ProjectionID pID = withEpsg(epsgCode);
        return pID == null ? notFoundProjection : pID;
    }
}
