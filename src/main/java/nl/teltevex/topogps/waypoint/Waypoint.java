/*
 * Holds one waypoint or waypoint folder: a WGS position, address parts, optional measurements and
 * their accuracies, identifiers and attached images. Position is copied on every get and set, so
 * no caller shares the internal point. It converts to and from WaypointItem, offers a deep copy
 * constructor, formats the address for display, and travels between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, after the superclass's own data; image items are not written and come back as an empty
 * list.
 */
package nl.teltevex.topogps.waypoint;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.folder.FolderItem;

public class Waypoint extends FolderItem implements Parcelable{

    /**
     * Identifiers default to 0.
     */
    private int RID = 0;
    private int parentRouteLID = 0;
    private int waypointManagerID = 0;

    private DBPoint positionWGS;
    private String description;
    private String street;
    private String town;
    private String state;
    private String country;
    private String countryCode;    // ISO 3166-1, Alpha-2 Code
    private String addressString; // lines separated by "$@"
    private String url;
    private String phoneNumber;
    /**
     * NaN means the measurement is unknown; every double below starts that way.
     */
    private double altitude = Double.NaN;
    private double elevation = Double.NaN;
    private double direction = Double.NaN;
    private double horizontalAccuracyParallelToDirection = Double.NaN;
    private double horizontalAccuracyPerpendicularToDirection = Double.NaN;
    private double altitudeAccuracy = Double.NaN;
    private double elevationAccuracy = Double.NaN;
    private double directionAccuracy = Double.NaN;
    /**
     * Defaults to the ellipse shape; the other value is ACCURACY_SHAPE_RECTANGULAR.
     */
    private int accuracyShape = ACCURACY_SHAPE_ELLIPS;

    public void insertAddressPropertiesOfWaypoint(Waypoint addressWaypoint){
        // inserts the address properties (street, town, state, country, country code, address string) from a supplied waypoint
        if(addressWaypoint != null){
            // Each source field is copied as is, so a null there clears the corresponding field
            // here.
            setStreet(addressWaypoint.getStreet());
            setTown(addressWaypoint.getTown());
            setState(addressWaypoint.getState());
            setCountry(addressWaypoint.getCountry());
            setCountryCode(addressWaypoint.getCountryCode());
            setAddressString(addressWaypoint.getAddressString());
        }
    }

    /**
     * Copies position, title, description, type, RID, street, town, state, country and the
     * measurement fields; country code, address string, URL, phone number, the other identifiers
     * and images are not carried over.
     */
    public WaypointItem getWaypointItem(){
        // Creates a WaypointItem from this waypoint
        WaypointItem waypointItem = new WaypointItem();
        waypointItem.setPositionWGS(getPositionWGS());
        waypointItem.setTitle(getTitle());
        waypointItem.setDescription(getDescription());
        waypointItem.setType(getType());
        waypointItem.setRID(getRID());
        waypointItem.setStreet(getStreet());
        waypointItem.setTown(getTown());
        waypointItem.setState(getState());
        waypointItem.setCountry(getCountry());
        waypointItem.setAltitude(getAltitude());
        waypointItem.setElevation(getElevation());
        waypointItem.setDirection(getDirection());
        waypointItem.setHorizontalAccuracyParallelToDirection(getHoriziontalAccuracyParallelToDirection());
        waypointItem.setHorizontalAccuracyPerpendicularToDirection(getHoriziontalAccuracyPerpendicularToDirection());
        waypointItem.setAltitudeAccuracy(getAltitudeAccuracy());
        waypointItem.setElevationAccuracy(getElevationAccuracy());
        waypointItem.setAccuracyShape(getAccuracyShape());
        waypointItem.setDirectionAccuracy(getDirectionAccuracy());
        return waypointItem;
    }

    /**
     * Every constructor sets this to a new list, so it starts non-null.
     */
    private ArrayList<ImageItem> imageItems;

    public DBPoint getPositionWGS(){
        // Returns a copy, so changing the result does not move the waypoint.
        return positionWGS == null ? null : new DBPoint(positionWGS.x, positionWGS.y);
    }
    public void setPositionWGS(DBPoint positionWGS){
        // Null clears the position; otherwise a copy is stored so the caller's point stays
        // independent.
        if(positionWGS == null){
            this.positionWGS = null;
        }else {
            this.positionWGS = new DBPoint(positionWGS);
        }
    }

    public void setDescription(String description){
        this.description = description;
    }
    public String getDescription(){
        return description;
    }

    public void setRID(int RID){
        this.RID = RID;
    }
    public int getRID(){
        return RID;
    }

    public void setParentRouteLID(int routeLID){
        this.parentRouteLID = routeLID;
    }
    public int getParentRouteLID(){
        return parentRouteLID;
    }

    public int getWaypointManagerID() {
        return waypointManagerID;
    }
    public void setWaypointManagerID(int waypointManagerID) {
        this.waypointManagerID = waypointManagerID;
    }

    public void setStreet(String street){
        this.street = street;
    }

    public void setTown(String town){
        this.town = town;
    }

    public void setState(String state){ this.state = state; }

    public void setCountry(String country){
        this.country = country;
    }

    public String getStreet(){
        return street;
    }

    public String getTown(){
        return town;
    }

    public String getState(){ return state; }

    public String getCountry(){
        return country;
    }

    public String getCountryCode(){return countryCode;}

    public String getUrl() {
        return url;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public double getAltitude() { return altitude; }
    public double getElevation() { return elevation; }
    public double getDirection() { return direction; }
    public double getHoriziontalAccuracyParallelToDirection() { return horizontalAccuracyParallelToDirection; }
    public double getHoriziontalAccuracyPerpendicularToDirection() { return horizontalAccuracyPerpendicularToDirection; }
    public double getAltitudeAccuracy() { return altitudeAccuracy; }
    public double getElevationAccuracy() { return elevationAccuracy; }
    public double getDirectionAccuracy() { return directionAccuracy; }
    public void setDirectionAccuracy(double directionAccuracy) {this.directionAccuracy = directionAccuracy;}
    public int getAccuracyShape() { return accuracyShape; }

    public void setAltitude(double altitude){ this.altitude = altitude;}
    public void setDirection(double direction){ this.direction = direction;}
    public void setElevation(double elevation){ this.elevation = elevation;}
    public void setHorizontalAccuracyParallelToDirection(double horizontalAccuracyParallelToDirection){ this.horizontalAccuracyParallelToDirection = horizontalAccuracyParallelToDirection;}
    public void setHorizontalAccuracyPerpendicularToDirection(double horizontalAccuracyPerpendicularToDirection){ this.horizontalAccuracyPerpendicularToDirection = horizontalAccuracyPerpendicularToDirection;}
    public void setAltitudeAccuracy(double altitudeAccuracy){ this.altitudeAccuracy = altitudeAccuracy;}
    public void setElevationAccuracy(double elevationAccuracy){ this.elevationAccuracy = elevationAccuracy;}
    public void setAccuracyShape(int accuracyShape){ this.accuracyShape = accuracyShape;}


    public static final int ACCURACY_SHAPE_ELLIPS = 0;
    public static final int ACCURACY_SHAPE_RECTANGULAR = 1;

    public void setPhoneNumber(String phoneNumber){
        this.phoneNumber = phoneNumber;
    }
    public void setURL(String URL){
        this.url = URL;
    }


    public void setCountryCode(String country_code) {
        this.countryCode = country_code;
    }

    public void setAddressString(String addressString) {
        this.addressString = addressString;
    }

    public String getAddressString() {
        return addressString;
    }

    /**
     * Only the address parts are cleared; URL and phone number stay.
     */
    public void clearAddress() {
        town = null;
        street = null;
        state = null;
        country = null;
        countryCode = null;
        addressString = null;
    }

    public String getCountryNameFromCode(){
        if(countryCode == null) { return null; }
        // A Locale with empty language and the code as region yields the country name in the
        // device's default locale.
        final Locale loc = new Locale("", countryCode);
        return loc.getDisplayCountry();
    }

    public String getFormattedAddressOnSingleLine(){
        return getFormattedAddressWithSeparator(", ");
    }

    public String getFormattedAddressOnMultipleLines(){
        return getFormattedAddressWithSeparator("\n");
    }

    public String getFormattedAddressWithSeparator(String separator){

        String address = null;
        if(addressString == null){
            if(state != null && !state.isEmpty()){
                address = state + separator;
            }
        }else{
            // Pattern.quote is needed because "$" is a regex metacharacter; the separator acts as
            // a replacement string, where "$" and backslash have special meaning.
            address = addressString.replaceAll(Pattern.quote("$@"),separator) + separator;
        }

        final String countryName = getCountryNameFromCode();
        if(countryName != null && address != null){
            address += countryName;
        }
        return address;

    }


    public Waypoint(){
        // Position defaults to (0,0), not null, and title and description to null.
        this(new DBPoint(0,0),null,null,false);
    }

    public Waypoint(boolean isFolder){
        this(new DBPoint(0,0),null,null,isFolder);
    }

    public Waypoint(DBPoint positionWGS){
        this(positionWGS,null,null,false);
    }

    public Waypoint(DBPoint positionWGS, String Title){
        this(positionWGS,Title,null,false);
    }

    public Waypoint(DBPoint positionWGS, String title, String description) {
        this(positionWGS,title,description,false);
    }

    /**
     * Every other non-copying constructor except the WaypointItem and Parcel ones funnels into
     * this one.
     */
    public Waypoint(DBPoint positionWGS, String title, String description, boolean isFolder){
        super(isFolder);
        setPositionWGS(positionWGS);
        setTitle(title);
        setDescription(description);
        imageItems = new ArrayList<>();
    }

    public Waypoint(Waypoint waypoint){
        // copy constructor
        super(waypoint);
        // The getter already returns a copy and the setter copies again, so the two waypoints
        // never share a point.
        setPositionWGS(waypoint.getPositionWGS());
        setDescription(waypoint.getDescription());

        setStreet(waypoint.getStreet());
        setTown(waypoint.getTown());
        setState(waypoint.getState());
        setCountry(waypoint.getCountry());
        setCountryCode(waypoint.getCountryCode());
        setAddressString(waypoint.getAddressString());
        setURL(waypoint.getUrl());
        setPhoneNumber(waypoint.getPhoneNumber());

        setAltitude(waypoint.getAltitude());
        setElevation(waypoint.getElevation());
        setDirection(waypoint.getDirection());
        setHorizontalAccuracyParallelToDirection(waypoint.getHoriziontalAccuracyParallelToDirection());
        setHorizontalAccuracyPerpendicularToDirection(waypoint.getHoriziontalAccuracyPerpendicularToDirection());
        setAltitudeAccuracy(waypoint.getAltitudeAccuracy());
        setElevationAccuracy(waypoint.getElevationAccuracy());
        setAccuracyShape(waypoint.getAccuracyShape());
        setDirectionAccuracy(waypoint.getDirectionAccuracy());

        setWaypointManagerID(waypoint.getWaypointManagerID());
        setRID(waypoint.getRID());
        setParentRouteLID(waypoint.getParentRouteLID());

        // Images are deep-copied one by one; a null source list gives an empty list here.
        imageItems = new ArrayList<>();
        if(waypoint.getImageItems() != null) {
            for (ImageItem imageItem : waypoint.getImageItems()) {
                imageItems.add(new ImageItem(imageItem)); // copies
            }
        }
    }

    public Waypoint(WaypointItem waypointItem){
        // initializes this waypoint with the content of the waypoint item
        // the image items are initialized as an empty array list

        imageItems = new ArrayList<>();

        // Country code, address string, URL, phone number, manager ID and parent route LID are not
        // in the item and keep their defaults.
        setPositionWGS(waypointItem.getPositionWGS());
        setTitle(waypointItem.getTitle());
        setDescription(waypointItem.getDescription());
        setType(waypointItem.getType());
        setRID(waypointItem.getRID());
        setStreet(waypointItem.getStreet());
        setTown(waypointItem.getTown());
        setState(waypointItem.getState());
        setCountry(waypointItem.getCountry());
        setAltitude(waypointItem.getAltitude());
        setElevation(waypointItem.getElevation());
        setDirection(waypointItem.getDirection());
        setHorizontalAccuracyParallelToDirection(waypointItem.getHoriziontalAccuracyParallelToDirection());
        setHorizontalAccuracyPerpendicularToDirection(waypointItem.getHoriziontalAccuracyPerpendicularToDirection());
        setAltitudeAccuracy(waypointItem.getAltitudeAccuracy());
        setElevationAccuracy(waypointItem.getElevationAccuracy());
        setAccuracyShape(waypointItem.getAccuracyShape());
        setDirectionAccuracy(waypointItem.getDirectionAccuracy());
    }

    public ArrayList<ImageItem> getImageItems() {
        return imageItems;
    }

    /**
     * Entries whose path is null are skipped, so the result can be shorter than the image list.
     */
    public ArrayList<String> getImagePaths(){
        final ArrayList<String> imagePaths = new ArrayList<>();
        for(ImageItem imageItem : imageItems){
            final String path = imageItem.getPath();
            if(path != null) imagePaths.add(path);
        }
        return imagePaths;
    }

    // region >> PARCELABLE << ----------------------------------------------------------------

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass's data comes first, so the Parcel constructor must read it first too.
        super.writeToParcel(dest,flags);

        // A null position is written as a pair of NaN so the layout stays fixed.
        if(positionWGS != null){
            dest.writeDouble(positionWGS.x);
            dest.writeDouble(positionWGS.y);
        }else {
            dest.writeDouble(Double.NaN);
            dest.writeDouble(Double.NaN);
        }
        // writeValue accepts null strings, so unset text fields survive the round trip as null.
        dest.writeValue(description);
        dest.writeValue(street);
        dest.writeValue(town);
        dest.writeValue(state);
        dest.writeValue(country);
        dest.writeValue(countryCode);
        dest.writeValue(addressString);
        dest.writeValue(url);
        dest.writeValue(phoneNumber);
        dest.writeDouble(altitude);
        dest.writeDouble(elevation);
        dest.writeDouble(direction);
        dest.writeDouble(horizontalAccuracyParallelToDirection);
        dest.writeDouble(horizontalAccuracyPerpendicularToDirection);
        dest.writeDouble(altitudeAccuracy);
        dest.writeDouble(elevationAccuracy);
        dest.writeInt(accuracyShape);
        dest.writeDouble(directionAccuracy);
        dest.writeInt(waypointManagerID);
        dest.writeInt(RID);
        dest.writeInt(parentRouteLID);

    }

    /**
     * Android uses this creator to rebuild a Waypoint from a Parcel, e.g. the one passed between
     * activities.
     */
    public static final Parcelable.Creator<Waypoint> CREATOR = new Parcelable.Creator<Waypoint>() {
        @Override
        public Waypoint createFromParcel(Parcel dest) {
            return new Waypoint(dest);
        }

        @Override
        public Waypoint[] newArray(int size) {
            return new Waypoint[size];
        }
    };

    // copies everything written in the parcel to this waypoint
    // NOTE you have to copy in the identical order
    public Waypoint(Parcel source) {
        super(source);

        positionWGS = new DBPoint();
        DBPoint tempPoint = new DBPoint();
        tempPoint.x = source.readDouble();
        tempPoint.y = source.readDouble();
        // A null position was written as NaN, so it comes back as a point with NaN coordinates
        // rather than null.
        setPositionWGS(tempPoint);

        setDescription((String) source.readValue(String.class.getClassLoader()));
        setStreet((String) source.readValue(String.class.getClassLoader()));
        setTown((String) source.readValue(String.class.getClassLoader()));
        setState((String) source.readValue(String.class.getClassLoader()));
        setCountry((String) source.readValue(String.class.getClassLoader()));
        setCountryCode((String)source.readValue(String.class.getClassLoader()));
        setAddressString((String)source.readValue(String.class.getClassLoader()));
        setURL((String) source.readValue(String.class.getClassLoader()));
        setPhoneNumber((String) source.readValue(String.class.getClassLoader()));

        setAltitude(source.readDouble());
        setElevation(source.readDouble());
        setDirection(source.readDouble());
        setHorizontalAccuracyParallelToDirection(source.readDouble());
        setHorizontalAccuracyPerpendicularToDirection(source.readDouble());
        setAltitudeAccuracy(source.readDouble());
        setElevationAccuracy(source.readDouble());
        setAccuracyShape(source.readInt());
        setDirectionAccuracy(source.readDouble());

        setWaypointManagerID(source.readInt());
        setRID(source.readInt());
        setParentRouteLID(source.readInt());

        // Images are not in the parcel, so an unparcelled waypoint has none.
        imageItems = new ArrayList<>();

    }

    // END_region PARCELABLE

}
