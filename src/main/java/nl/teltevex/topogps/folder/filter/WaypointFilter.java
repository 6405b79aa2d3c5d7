/*
 * Defines a waypoint filter that can be written to a Parcel and turned into SQL pieces. Its where
 * clauses limit the lat and lon columns to the filter's bounds, and its sort type selects an ORDER
 * BY clause. getDescription gives a title for the filter based on its position limit. Parceling
 * adds nothing to the base Filter fields.
 */
package nl.teltevex.topogps.folder.filter;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;

public class WaypointFilter extends Filter {

    public WaypointFilter() {
        super();
    }

    /**
     * Radius descriptions round to whole kilometres and pass the result as a double, so 4.4 km is
     * formatted as 4.0. An unknown position type, or any exception while formatting, gives null.
     */
    public String getDescription(Resources r) {
        try {
            switch (getPositionType()) {
                case FILTER_POSITION_TYPE_NONE:
                    return r.getString(R.string.folder_title_all_waypoints);
                case FILTER_POSITION_TYPE_CURRENT_POSITION:
                    return String.format(r.getString(R.string.waypointFilter_maxCurrent), (double) Math.round(getPositionRadiusInKM()));
                case FILTER_POSITION_TYPE_CURRENT_MAP:
                    return r.getString(R.string.waypointFilter_map);
                case FILTER_POSITION_TYPE_FIXED_POSITION:
                    return String.format(r.getString(R.string.waypointFilter_max), (double) Math.round(getPositionRadiusInKM()), getFixedPositionName());
                default:
                    return null;
            }
        }
        catch (Exception e) {
            return null;
        }
    }

    @Override
    public ArrayList<String> generateSQLWhereClauses() {
        ArrayList<String> clauses = new ArrayList<>();
        // FILTER_POSITION_TYPE_NONE places no position limit, so no clause is added. Otherwise the clause
        // bounds the lat and lon columns, and it is left out when null.
        if(getPositionType() != FILTER_POSITION_TYPE_NONE) {
            String clause = wgsBoundsWhereClauseWithKeys("lat","lon");
            if(clause != null) {
                clauses.add(clause);
            }
        }
        return clauses;
    }

    @Override
    public String generateSQLOrderClause() {
        String orderClause;
        // Each clause has leading and trailing spaces so it can be appended to a query as it is.
        // Sort codes 0 and 8, and any code not listed, give null, so no ORDER BY is added. Code 9
        // sorts titles without regard to case.
        switch (getSortType()) {
            case 1:
                orderClause = " ORDER BY worder ASC ";
                break;
            case 2: // OLDEST
                orderClause = " ORDER BY crdate ASC ";
                break;
            case 3: // NEWEST
                orderClause = " ORDER BY crdate DESC ";
                break;
            case 4: // OLDEST_MODIFICATIONS
                orderClause = " ORDER BY modate ASC ";
                break;
            case 5: // LATEST MODIFICATION
                orderClause = " ORDER BY modate DESC ";
                break;
            case 9:
                orderClause = " ORDER BY title COLLATE NOCASE ASC ";
                break;
            default:
                orderClause = null;
        }
        return orderClause;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel,i);
    }

    /**
     * Rebuilds a WaypointFilter through the Parcel constructor, which hands the Parcel to the base
     * Filter constructor.
     */
    public static final Parcelable.Creator<WaypointFilter> CREATOR
            = new Parcelable.Creator<WaypointFilter>() {
        public WaypointFilter createFromParcel(Parcel in) {
            return new WaypointFilter(in);
        }

        public WaypointFilter[] newArray(int size) {
            return new WaypointFilter[size];
        }
    };

    public WaypointFilter(Parcel p) {
        super(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
