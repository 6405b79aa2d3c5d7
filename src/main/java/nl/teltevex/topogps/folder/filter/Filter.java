/*
 * Holds the settings of a list filter (sort type, position mode with radius, text query, map
 * bounds, a fixed or current position and a folder LID) and turns the position settings into SQL
 * range conditions for subclasses, which build the full WHERE and ORDER BY clauses. Setters
 * normalise input: unknown sort or position types become 0, negative radii become 0, an empty
 * query becomes null, and points and rectangles are copied on the way in and out. For the current
 * and fixed position types, wgsBoundsWhereClauseWithKeys first rebuilds wgsBounds from the centre
 * and radius, then formats four comparisons. The parcel carries order, sort and position types,
 * radius, query, fixed position and name, unique ID and folder LID.
 */
package nl.teltevex.topogps.folder.filter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Locale;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.coordinate.WGSRect;

/*
    Abstract filter class
 */

public abstract class Filter implements Parcelable {

    public static final String UNIQUE_ID_FOLDER_FILTER="folderFilter";

    /**
     * Position modes; setPositionType accepts only these four values, and getPositionWGS and
     * wgsBoundsWhereClauseWithKeys switch on them.
     */
    public static final int FILTER_POSITION_TYPE_NONE=0;
    public static final int FILTER_POSITION_TYPE_CURRENT_POSITION =1;
    public static final int FILTER_POSITION_TYPE_CURRENT_MAP=2;
    public static final int FILTER_POSITION_TYPE_FIXED_POSITION =3;

    /*
        Mutable variables
     */

    private int sortType;
    private int positionType;
    private double positionRadiusInKM;
    private String query;
    private WGSRect wgsBounds;
    private DBPoint fixedPositionWGS;
    private String fixedPositionName;
    private DBPoint currentPositionWGS;
    private int folderLID;

    /*
        ID is used to compare different filters
     */

    private int order;
    /**
     * Filters are matched by this string, for instance by FilterActivity when shading the loaded
     * filter and when removing one.
     */
    private String uniqueID;

    /**
     * Whitelists used by setSortType and setPositionType; they are filled only in the no-argument
     * constructor, so every other constructor must call this() first.
     */
    private ArrayList<Integer> acceptableSortTypes;
    private ArrayList<Integer> acceptablePositionTypes;

    /*
        Constructors
     */

    public Filter(){
        sortType=0;
        positionType=0;
        positionRadiusInKM=0;
        query=null;
        // Sort types 0 to 9 are accepted; anything else falls back to 0.
        this.acceptableSortTypes=new ArrayList<>();
        this.acceptableSortTypes.add(0);
        this.acceptableSortTypes.add(1);
        this.acceptableSortTypes.add(2);
        this.acceptableSortTypes.add(3);
        this.acceptableSortTypes.add(4);
        this.acceptableSortTypes.add(5);
        this.acceptableSortTypes.add(6);
        this.acceptableSortTypes.add(7);
        this.acceptableSortTypes.add(8);
        this.acceptableSortTypes.add(9);
        this.acceptablePositionTypes=new ArrayList<>();
        this.acceptablePositionTypes.add(0);
        this.acceptablePositionTypes.add(1);
        this.acceptablePositionTypes.add(2);
        this.acceptablePositionTypes.add(3);
    }

    /**
     * Copies through the setters so the same normalisation applies; a null source leaves the
     * defaults. uniqueID and order are not copied and keep null and 0.
     */
    public Filter(Filter f){
        this();
        if(f!=null) {
            this.setSortType(f.getSortType());
            this.setPositionType(f.getPositionType());
            this.setQuery(f.getQuery());
            this.setFixedPositionName(f.getFixedPositionName());
            this.setCurrentPositionWGS(f.getCurrentPositionWGS());
            this.setFixedPositionWGS(f.getFixedPositionWGS());
            this.setWGSBounds(f.getWGSBounds());
            this.setPositionRadiusInKM(f.getPositionRadiusInKM());
            this.setFolderLID(f.getFolderLID());
        }
    }

    public void setSortType(int sortType){
        // For example, setSortType(12) stores 0 because 12 is not in the whitelist.
        if(this.acceptableSortTypes.contains(new Integer(sortType))) {
            this.sortType = sortType;
        } else {
            this.sortType = 0;
        }
    }

    public int getSortType(){
        return this.sortType;
    }

    /**
     * Null and empty input both end up as null, so callers only need to test one "no query" state.
     */
    public void setQuery(CharSequence query){
        if(query==null) {
            this.query = null;
        } else {
            if(query.length()==0){
                this.query=null;
            } else {
                this.query=query.toString();
            }
        }
    }

    public String getQuery(){
        return this.query;
    }

    public void setPositionType(int positionType){
        if(this.acceptablePositionTypes.contains(new Integer(positionType))) {
            this.positionType = positionType;
        } else {
            this.positionType = 0;
        }
    }

    public int getPositionType(){
        return this.positionType;
    }

    public void setPositionRadiusInKM(double positionRadius){
        // Negative radii are clamped, for example -5 becomes 0.
        this.positionRadiusInKM=Math.max(0,positionRadius);
    }

    public double getPositionRadiusInKM(){
        return this.positionRadiusInKM;
    }

    public void setWGSBounds(WGSRect bounds){
        this.wgsBounds =new WGSRect(bounds);
    }

    public WGSRect getWGSBounds(){
        return new WGSRect(this.wgsBounds);
    }

    public void setFixedPositionWGS(DBPoint wgs){
        this.fixedPositionWGS =new DBPoint(wgs);
    }

    public DBPoint getFixedPositionWGS(){
        return new DBPoint(this.fixedPositionWGS);
    }

    public void setFixedPositionName(String name){
        this.fixedPositionName=name;
    }

    public String getFixedPositionName(){
        return this.fixedPositionName;
    }

    public void setCurrentPositionWGS(DBPoint currentPositionWGS){
        this.currentPositionWGS=new DBPoint(currentPositionWGS);
    }

    public DBPoint getCurrentPositionWGS(){
        return new DBPoint(this.currentPositionWGS);
    }

    public void setUniqueID(String uniqueID){this.uniqueID=uniqueID;}

    public String getUniqueID(){return this.uniqueID;}

    /**
     * Chooses the centre of the position filter: for NONE and CURRENT_MAP the centre of wgsBounds,
     * or null when no bounds are set; otherwise a copy of the current or fixed point.
     */
    public DBPoint getPositionWGS(){
        DBPoint wgs=null;
        switch (this.positionType){
            case FILTER_POSITION_TYPE_NONE:
            case FILTER_POSITION_TYPE_CURRENT_MAP:
                if(wgsBounds!=null){
                    wgs=this.wgsBounds.getCenter();
                }
                break;
            case FILTER_POSITION_TYPE_CURRENT_POSITION:
                wgs=this.getCurrentPositionWGS();
                break;
            case FILTER_POSITION_TYPE_FIXED_POSITION:
                wgs=this.getFixedPositionWGS();
                break;
            default:
                // return null
        }
        return wgs;
    }

    public void setFolderLID(int LID){
        this.folderLID=LID;
    }

    public int getFolderLID(){
        return this.folderLID;
    }

    /**
     * Builds a box around getPositionWGS whose half-sizes match positionRadiusInKM on a sphere of
     * radius 6378 km; an invalid centre leaves the bounds unchanged. Example: radius 10 km at
     * latitude 52 gives dlat = 10/6378*180/PI ≈ 0.0898 and dlon ≈ 0.0898/cos(52°) ≈ 0.1459.
     */
    public void setWGSBoundsWithFixedPosition(){
        final double earthRadiusKM=6378.0;  //KM
        DBPoint wgsPoint=this.getPositionWGS();

        if(WGSPoint.isValid(wgsPoint)==true){
            WGSRect wgsBounds =new WGSRect();
            // The point's x is used as latitude and y as longitude.
            double mlat=wgsPoint.x;
            double mlon=wgsPoint.y;

            double dlat=positionRadiusInKM /earthRadiusKM*180/Math.PI;
            double coslat=Math.cos(Math.PI*mlat/180.0);

            if(coslat==0){    //cosine of the latitude vanishes at the poles
                mlat=0.0001;
            }

            // longitude offset is limited to 2*PI, expressed in degrees
            double dlon=Math.min(positionRadiusInKM /(earthRadiusKM*coslat)*180/Math.PI, Math.toDegrees(2.0*Math.PI));

            // left and right hold the latitude bounds and top and bottom the longitude bounds;
            // left is the larger latitude and top the smaller longitude. Centre (52, 5) with 10 km
            // gives left 52.0898, right 51.9102, top 4.8541 and bottom 5.1459.
            wgsBounds.left=mlat+dlat;
            wgsBounds.top=mlon-dlon;
            wgsBounds.right=mlat-dlat;
            wgsBounds.bottom=mlon+dlon;

            this.setWGSBounds(wgsBounds);
        }
    }

    /*
        Create an ArrayList<String>() of WHERE clauses
     */

    public abstract ArrayList<String> generateSQLWhereClauses();
    public abstract String generateSQLOrderClause();

    /**
     * Returns a condition on the given column names for position types 1 to 3, or null when the
     * type is NONE, no bounds are set or the bounds are NaN. CURRENT_POSITION and FIXED_POSITION
     * recompute the bounds from centre and radius first; CURRENT_MAP uses the bounds as they were
     * set. With the box above and keys lat and lon the result reads "(lat < 52.089800) AND (lat >
     * 51.910200) AND (lon > 4.854100) AND (lon < 5.145900)", within rounding.
     */
    protected String wgsBoundsWhereClauseWithKeys(String latKey, String lonKey){
        String whereClause=null;
        if(this.getPositionType()==FILTER_POSITION_TYPE_CURRENT_POSITION||
                this.getPositionType()==FILTER_POSITION_TYPE_FIXED_POSITION||
                this.getPositionType()==FILTER_POSITION_TYPE_CURRENT_MAP){

            if(this.getPositionType()==FILTER_POSITION_TYPE_CURRENT_POSITION||
                    this.getPositionType()==FILTER_POSITION_TYPE_FIXED_POSITION){
                setWGSBoundsWithFixedPosition();
            }

            WGSRect wgs=this.getWGSBounds();
            if(wgs!=null){
                if(wgs.isNan()==false){
                    // Locale.US forces a dot as decimal separator, so the numbers stay valid SQL
                    // whatever the device locale; %f prints six decimals.
                    String wlat=String.format(Locale.US, "(%s < %f)",latKey,wgs.left);
                    String elat=String.format(Locale.US, "(%s > %f)",latKey,wgs.right);
                    String nlon=String.format(Locale.US, "(%s > %f)",lonKey,wgs.top);
                    String slon=String.format(Locale.US, "(%s < %f)",lonKey,wgs.bottom);
                    whereClause=wlat+" AND "+elat+" AND "+nlon+" AND "+slon;
                }
            }
        }
        return whereClause;
    }

    /*
        Parcelable
     */

    public Filter(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, so a change must be made in
        // both places; this() runs first to fill the whitelists.
        this();
        this.order =in.readInt();
        this.sortType=in.readInt();
        this.positionType=in.readInt();
        this.positionRadiusInKM=in.readDouble();
        this.query=(String)in.readValue(String.class.getClassLoader());
        double x=in.readDouble();
        double y=in.readDouble();
        // An absent fixed position arrives as a point with two NaN coordinates rather than as
        // null.
        this.fixedPositionWGS =new DBPoint(x,y);
        this.fixedPositionName=(String)in.readValue(String.class.getClassLoader());
        this.uniqueID=(String)in.readValue(String.class.getClassLoader());
        this.folderLID=in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.order);
        out.writeInt(this.sortType);
        out.writeInt(this.positionType);
        out.writeDouble(this.positionRadiusInKM);
        out.writeValue(this.query);
        // NaN placeholders keep the two doubles in the stream, so the reader's field order stays
        // aligned.
        if(this.fixedPositionWGS !=null){
            out.writeDouble(this.fixedPositionWGS.x);
            out.writeDouble(this.fixedPositionWGS.y);
        } else {
            out.writeDouble(Double.NaN);
            out.writeDouble(Double.NaN);
        }
        out.writeValue(this.fixedPositionName);
        out.writeValue(this.uniqueID);
        out.writeInt(this.folderLID);
    }

    public void setOrder(int order){this.order =order;}

    public int getOrder(){return this.order;}

    public boolean showFolders(){
        // Only show folders if no position filter is active
        return this.positionType== FILTER_POSITION_TYPE_NONE;
    }

    public boolean hasQuery(){
        return this.query!=null&&(!this.query.isEmpty());
    }

    @Override
    public String toString(){
        return "Filter: uniqueID="+this.uniqueID+" sortType="+this.sortType+" positionType="+positionType;
    }


}
