/*
 * Lists six RT90 zone variants and maps each one, by a switch over this, to a central meridian
 * value, a ProjectionID constant of the same name, and a short and a long display string. Callers
 * pick a constant and read whichever property they need; the methods share no state.
 */
package nl.teltevex.topogps.geometry.coordinate.projection.transverseMercator;

import android.support.annotation.NonNull;

import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;

public enum RT90GonType {
    RT90_7D5_GON_V,
    RT90_5_GON_V,
    RT90_2D5_GON_V,
    RT90_0_GON,
    RT90_2D5_GON_O,
    RT90_5_GON_O;

    /**
     * The six values step by exactly 2.25, from 11.308… up to 22.558…, with RT90_0_GON in the
     * middle at 18.058….
     */
    public double centralMeridian() {
        switch(this) {
            case RT90_7D5_GON_V: return 11.30827777777778;
            case RT90_5_GON_V:   return 13.55827777777778;
            case RT90_2D5_GON_V: return 15.80827777777778;
            case RT90_0_GON:     return 18.05827777777778;
            case RT90_2D5_GON_O: return 20.30827777777778;
            case RT90_5_GON_O:   return 22.55827777777778;
        }
        // No constant gets here, since every case returns, but Java needs a return after a switch
        // without default; the fallback equals the RT90_0_GON value.
        return 18.05827777777778;
    }

    @NonNull
    public ProjectionID projectionID() {
        switch(this) {
            case RT90_7D5_GON_V:    return ProjectionID.RT90_7D5_GON_V;
            case RT90_5_GON_V:      return ProjectionID.RT90_5_GON_V;
            case RT90_2D5_GON_V:    return ProjectionID.RT90_2D5_GON_V;
            case RT90_0_GON:        return ProjectionID.RT90_0_GON;
            case RT90_2D5_GON_O:    return ProjectionID.RT90_2D5_GON_O;
            case RT90_5_GON_O:      return ProjectionID.RT90_5_GON_O;
        }
        // Same fallback as centralMeridian: no constant gets here, and RT90_0_GON is returned.
        return ProjectionID.RT90_0_GON;
    }

    @NonNull
    public String shortDescription() {
        switch(this) {
            case RT90_7D5_GON_V:    return "RT90 7.5gV";
            case RT90_5_GON_V:      return "RT90 5gV";
            case RT90_2D5_GON_V:    return "RT90 2.5gV";
            case RT90_0_GON:        return "RT90 0g";
            case RT90_2D5_GON_O:    return "RT90 2.5gO";
            case RT90_5_GON_O:      return "RT90 5gO";
        }
        // No constant gets here; the empty string only satisfies the compiler.
        return "";
    }

    @NonNull
    public String longDescription() {
        switch(this) {
            case RT90_7D5_GON_V:    return "RT 90 7.5 gon V";
            case RT90_5_GON_V:      return "RT 90 5 gon V";
            case RT90_2D5_GON_V:    return "RT 90 2.5 gon V";
            case RT90_0_GON:        return "RT 90 0 gon";
            case RT90_2D5_GON_O:    return "RT 90 2.5 gon O";
            case RT90_5_GON_O:      return "RT 90 5 gon O";
        }
        return "";
    }

}
