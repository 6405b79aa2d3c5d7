/*
 * One row of the position search result list: a type code, a title, an optional subtitle and an
 * optional Waypoint. Rows are built from a fixed type whose title comes from string resources,
 * from a given title and subtitle, from a waypoint, or from a Parcel. Parcelable support writes
 * type, title, subtitle, a presence byte and the waypoint. The Parcel constructor reads them back
 * in exactly that order.
 */
package nl.teltevex.topogps.positionsearch;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.waypoint.Waypoint;

public class PositionSearchResultItem implements Parcelable {
    //REQUIRED for Parcelable
    public static final Parcelable.Creator<PositionSearchResultItem> CREATOR
            = new Parcelable.Creator<PositionSearchResultItem>() {
        @Override
        public PositionSearchResultItem createFromParcel(Parcel in) {
            return new PositionSearchResultItem(in);
        }
        @Override
        public PositionSearchResultItem[] newArray(int size) {
            return new PositionSearchResultItem[size];
        }
    };

    /**
     * The type codes 0-5 for the kinds of row this item can be. The waypoint constructor always
     * uses POSITION_SEARCH_RESULT_TYPE_WAYPOINT.
     */
    public static final int POSITION_SEARCH_RESULT_TYPE_WAYPOINT = 0;
    public static final int POSITION_SEARCH_RESULT_TYPE_QUERY = 1;
    public static final int POSITION_SEARCH_RESULT_TYPE_CURRENT_POSITION = 2;
    public static final int POSITION_SEARCH_RESULT_TYPE_EVERYWHERE = 3;
    public static final int POSITION_SEARCH_RESULT_TYPE_CURRENT_MAP = 4;
    public static final int POSITION_SEARCH_RESULT_TYPE_ERROR = 5;

    private int type = POSITION_SEARCH_RESULT_TYPE_WAYPOINT;
    private String title = "";
    private String subtitle = null;
    private Waypoint waypoint = null;

    public PositionSearchResultItem(int type, Resources r){
        this.type = type;
        // Only the current-map, everywhere and current-position types get a resource title. Any
        // other type gets an empty title, and subtitle and waypoint stay null.
        switch (type){
            case POSITION_SEARCH_RESULT_TYPE_CURRENT_MAP:
                title = r.getString(R.string.general_CurrentPartMap);
                break;
            case POSITION_SEARCH_RESULT_TYPE_EVERYWHERE:
                title = r.getString(R.string.general_Everywhere);
                break;
            case POSITION_SEARCH_RESULT_TYPE_CURRENT_POSITION:
                title = r.getString(R.string.currentPosition_title);
                break;
            default:
                title = "";
        }
    }

    public PositionSearchResultItem(int type, String title, String subtitle) {
        this.type = type;
        this.title = title;
        this.subtitle = subtitle;
    }
    /**
     * The read order must match writeToParcel field for field, or every later value is read into
     * the wrong field.
     */
    public PositionSearchResultItem(Parcel parcel){
        this.type=parcel.readInt();
        this.title=(String)parcel.readValue(String.class.getClassLoader());
        this.subtitle=(String)parcel.readValue(String.class.getClassLoader());

        byte hasWaypoint=parcel.readByte();
        // Only a byte of 1 means a waypoint follows; any other value leaves it null.
        if(hasWaypoint==1){
            this.waypoint = parcel.readParcelable(Waypoint.class.getClassLoader());
        }
        else{
            this.waypoint = null;
        }
    }
    public PositionSearchResultItem(Waypoint waypoint){
        this.type = POSITION_SEARCH_RESULT_TYPE_WAYPOINT;
        // Keeps a new Waypoint built from the argument, not the argument itself. The title and
        // subtitle are read from the waypoint once, here.
        this.waypoint = new Waypoint(waypoint);
        this.title = waypoint.getTitle();
        this.subtitle = waypoint.getFormattedAddressOnSingleLine();
    }

    public int getType(){
        return type;
    }
    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public Waypoint getWaypoint() {
        return waypoint;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeValue(title);
        parcel.writeValue(subtitle);
        // The byte flag lets the reader tell whether a waypoint follows, because a null waypoint
        // is not written at all.
        if(waypoint != null) {
            parcel.writeByte((byte)1);
            parcel.writeParcelable(waypoint, 0);
        }
        else{
            parcel.writeByte((byte)0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "POSRESITEM type="+type+" title="+title + " subtitle="+subtitle;
    }
}
