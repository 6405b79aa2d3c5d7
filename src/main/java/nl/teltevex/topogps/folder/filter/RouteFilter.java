/*
 * A filter for routes that adds a route type and an optional minimum and maximum length in km,
 * where NaN means no bound, to the base filter's position and sort settings. It turns these into
 * SQL WHERE clauses and an ORDER BY clause for FilterSQLQueryBuilder, a readable description, and
 * parcel data. Type 10000 means all route types, and folders are shown only when no type or length
 * restriction is set.
 */
package nl.teltevex.topogps.folder.filter;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.route.RouteType;
import nl.teltevex.topogps.route.RouteTypes;

public class RouteFilter extends Filter {
    private int                     type;
    /**
     * NaN means this bound is not set; a bound of 0 or less is also ignored when building SQL.
     */
    private double                  minimumLengthInKm = Double.NaN;
    private double                  maximumLengthInKm = Double.NaN;

    public static final Parcelable.Creator<RouteFilter> CREATOR = new Parcelable.Creator<RouteFilter>() {
        @Override
        public RouteFilter createFromParcel(Parcel in) {
            return new RouteFilter(in);
        }

        @Override
        public RouteFilter[] newArray(int size) {
            return new RouteFilter[size];
        }
    };

    public RouteFilter() {
    }

    /**
     * The read order must match writeToParcel: base filter fields, then minimum, maximum and type.
     */
    public RouteFilter(Parcel parcel) {
        super(parcel);
        this.minimumLengthInKm = parcel.readDouble();
        this.maximumLengthInKm = parcel.readDouble();
        this.type = parcel.readInt();
    }

    public RouteFilter(RouteFilter filter) {
        super(filter);
        this.setType(filter.getType());
        this.setMinimumLengthInKm(filter.getMinimumLengthInKm());
        this.setMaximumLengthInKm(filter.getMaximumLengthInKm());
    }

    public void setType(int type){
        this.type = type;
    }
    public int getType(){
        return this.type;
    }

    public void setMinimumLengthInKm(double minimumLengthInKm){
        this.minimumLengthInKm = minimumLengthInKm;
    }

    public void setMaximumLengthInKm(double maximumLengthInKm){
        this.maximumLengthInKm = maximumLengthInKm;
    }

    public double getMinimumLengthInKm(){
        return this.minimumLengthInKm;
    }
    public double getMaximumLengthInKm(){
        return this.maximumLengthInKm;
    }

    // Returns a description of this filter
    public String getDescription(Resources r, RouteTypes routeTypes){

        String typeStr = r.getString(R.string.folder_title_all_routes);

        StringBuilder builder = new StringBuilder();

        // Description of type (10000: all route types)
        if (this.getType() != 10000){
            RouteType rType = routeTypes.getRouteType(this.getType());
            if (rType != null){
                typeStr = rType.getPlural();
            }
            else {
                typeStr = null;
            }
        }

        if (typeStr != null){
            builder.append(typeStr);
        }

        // position
        switch (getPositionType()){
            case FILTER_POSITION_TYPE_CURRENT_POSITION:
                builder.append(" " + r.getString(R.string.routeFilter_current));
                break;
            case FILTER_POSITION_TYPE_FIXED_POSITION:
                builder.append(" " + this.getFixedPositionName());
                break;
            case FILTER_POSITION_TYPE_CURRENT_MAP:
                builder.append(" " + r.getString(R.string.routeFilter_map));
                break;
        }

        if (!Double.isNaN(this.minimumLengthInKm) && !Double.isNaN(this.maximumLengthInKm)) {
            String lengthStr = String.format(" %d-%d km", Math.round(this.minimumLengthInKm), Math.round(this.maximumLengthInKm));
            builder.append(lengthStr);
        }
        if (Double.isNaN(this.minimumLengthInKm) && !Double.isNaN(this.maximumLengthInKm)) {
            String lengthStr = String.format(" %s %d km", r.getString(R.string.routeSearch_upto), Math.round(this.maximumLengthInKm));
            builder.append(lengthStr);
        }
        if (!Double.isNaN(this.minimumLengthInKm) && Double.isNaN(this.maximumLengthInKm)) {
            String lengthStr = String.format(" %s %d km", r.getString(R.string.routeSearch_from_position), Math.round(this.minimumLengthInKm));
            builder.append(lengthStr);
        }
        return builder.toString();
    }

    //----- Filter overrides --------

    @Override
    public ArrayList<String> generateSQLWhereClauses(){
        ArrayList<String>   clauses = new ArrayList<>();

        if (this.getType() != 10000){
            String whereClause = "type = " + this.getType();
            clauses.add(whereClause);
        }
        if (!Double.isNaN(this.minimumLengthInKm) && minimumLengthInKm > 0){
            String whereClause = "clength >= " + this.minimumLengthInKm;
            clauses.add(whereClause);
        }
        if (!Double.isNaN(this.maximumLengthInKm) && maximumLengthInKm > 0){
            String whereClause = "clength <= " + this.maximumLengthInKm;
            clauses.add(whereClause);
        }

        if (getPositionType() != FILTER_POSITION_TYPE_NONE) {
            String clause1 = wgsBoundsWhereClauseWithKeys("slat", "slon");
            String clause2 = wgsBoundsWhereClauseWithKeys("flat", "flon");
            if (clause1 != null && clause2 != null) {
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("( " + clause1 + " OR " + clause2 + " )");
                clauses.add(whereClause.toString());
            }
        }


        return clauses;
    }

    @Override
    public String generateSQLOrderClause(){
        String orderClause;
        switch (getSortType()){
            case FilterSortTypes.FILTER_SORT_TYPE_ALPHABETICALLY:
                orderClause = " ORDER BY title COLLATE NOCASE ASC ";
                break;
            case FilterSortTypes.FILTER_SORT_TYPE_CREATION_DATE_ASC:
                orderClause = " ORDER BY crdate ASC ";
                break;
            case FilterSortTypes.FILTER_SORT_TYPE_CREATION_DATE_DESC:
                orderClause = " ORDER BY crdate DESC ";
                break;
            case FilterSortTypes.FILTER_SORT_TYPE_LENGTH_ASC:
                orderClause = " ORDER BY clength ASC ";
                break;
            case FilterSortTypes.FILTER_SORT_TYPE_LENGTH_DESC:
                orderClause = " ORDER BY clength DESC ";
                break;
            case FilterSortTypes.FILTER_SORT_TYPE_LOCATION_NEAREST:
                orderClause = null;
                break;
            case FilterSortTypes.FILTER_SORT_TYPE_MODIFICATION_DATE_ASC:
                orderClause = " ORDER BY modate ASC ";
                break;
            case FilterSortTypes.FILTER_SORT_TYPE_MODIFICATION_DATE_DESC:
                orderClause = " ORDER BY modate DESC ";
                break;
            case FilterSortTypes.FILTER_SORT_TYPE_ORDER:
                orderClause = " ORDER BY worder ASC ";
                break;
            case FilterSortTypes.FILTER_SORT_TYPE_NO_SORT:
            default:
                orderClause = null;
        }
        return orderClause;
    }
    //----- Parcelable -----

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Must write in the same order that the Parcel constructor reads.
        super.writeToParcel(parcel, i);
        parcel.writeDouble(this.minimumLengthInKm);
        parcel.writeDouble(this.maximumLengthInKm);
        parcel.writeInt(this.type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    //----- end Parcelable -----

    @Override
    public boolean showFolders(){
        if ("folderFilter".equals(getUniqueID())){
            return true;
        }
        return super.showFolders() &&
               (this.type == 10000) &&
                Double.isNaN(this.minimumLengthInKm) &&
                Double.isNaN(this.maximumLengthInKm);
    }
}
