/*
 * Formats WGS84 points as display strings for a fixed set of projections, and guesses which
 * projection a typed coordinate text uses; one shared instance is reached through getInstance. The
 * constructor fills a list of world-wide formats and a list of regional grids (rdProjectionIDs),
 * joins them into allDisplayableProjectionIDs and builds one ProjectionBase per ID in the
 * projections map. Every lookup goes through that map and yields null or false when an ID has no
 * entry. A separate user-allowed list, replaced as a whole under the instance lock, maps the
 * integer coordinate indexes used by the index-based methods. The long and very long descriptions
 * return null until setResources has supplied Android resources.
 */
package nl.teltevex.topogps.geometry.coordinate;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import java.util.HashSet;
import java.util.Set;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionBase;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionDescription;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionID;
import nl.teltevex.topogps.geometry.coordinate.projection.ProjectionSelector;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.positionsearch.CoordinateParser;
import nl.teltevex.topogps.tools.DoubleTools;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.FMap;
import nl.teltevex.topogps.waypoint.Waypoint;

/// This class does the formatting of coordinates, so they look fancy to the user.
/// It does not convert coordinates from one coordinate system to another. That's what ProjectionBase-objects do.
public class DisplayCoordinates {

    // Static
    private final static DisplayCoordinates mInstance = new DisplayCoordinates();

    /**
     * Read only by longDescription and veryLongDescription; stays null until setResources is
     * called.
     */
    private @Nullable Resources r;

    /**
     * Only read or assigned inside synchronized methods, which assign it a new list or return a
     * new list built from it; other code goes through getUserAllowedProjectionIDs.
     */
    private FList<ProjectionID> _notThreadSafe_userAllowedProjectionIDs = new FList<>();
    private final FList<ProjectionID> standardDisplayableProjectionIDs = new FList<>();
    /**
     * Its order decides the order of rows in coordinateDescriptions.
     */
    private final FList<ProjectionID> allDisplayableProjectionIDs = new FList<>();
    /**
     * Its order decides the order of parse results and which regional grid wins the prefix match
     * in projectionID.
     */
    private final FList<ProjectionID> rdProjectionIDs = new FList<>();
    /**
     * Filled once in the constructor; an ID outside allDisplayableProjectionIDs, or one for which
     * ProjectionSelector gave null, makes every lookup below return null or false.
     */
    private final FMap<ProjectionID, ProjectionBase> projections = new FMap<>();

    private DisplayCoordinates(){

        standardDisplayableProjectionIDs.add(ProjectionID.WGS84);
        standardDisplayableProjectionIDs.add(ProjectionID.WGS84_DEGREE_MINUTES);
        standardDisplayableProjectionIDs.add(ProjectionID.WGS84_DEGREE_MINUTES_SECONDS);
        standardDisplayableProjectionIDs.add(ProjectionID.UTM_WORLD);
        standardDisplayableProjectionIDs.add(ProjectionID.MGRS_WORLD);

        rdProjectionIDs.add(ProjectionID.RD);
        rdProjectionIDs.add(ProjectionID.LAMBERT93);
        rdProjectionIDs.add(ProjectionID.LAMBERT2008);
        rdProjectionIDs.add(ProjectionID.LUXEMBOURG1930);
        rdProjectionIDs.add(ProjectionID.SWEREF99TM);
        rdProjectionIDs.add(ProjectionID.UTM_DENMARK);
        rdProjectionIDs.add(ProjectionID.UTM_FINLAND);
        rdProjectionIDs.add(ProjectionID.UTM_NORWAY);
        rdProjectionIDs.add(ProjectionID.UTM_GERMANY);
        rdProjectionIDs.add(ProjectionID.OSNG);
        rdProjectionIDs.add(ProjectionID.NZTM2000);
        rdProjectionIDs.add(ProjectionID.RT90_2D5_GON_V);
        rdProjectionIDs.add(ProjectionID.SWITZERLAND_LV03);
        rdProjectionIDs.add(ProjectionID.SWITZERLAND_LV95);

        // World-wide formats first, then regional grids, so combined lists show the WGS formats
        // before any grid.
        allDisplayableProjectionIDs.addAll(standardDisplayableProjectionIDs);
        allDisplayableProjectionIDs.addAll(rdProjectionIDs);
        
        // Create projections:
        for(ProjectionID projectionId : allDisplayableProjectionIDs){
            projections.put(projectionId, ProjectionSelector.getProjection(projectionId));
        }

        // At start every displayable projection is allowed, so index i means
        // allDisplayableProjectionIDs[i]: index 0 is WGS84, index 5 is RD.
        setUserAllowedProjectionIDs(allDisplayableProjectionIDs);

    }

    /// This package is easier to use when it has access to Android resources, so it can display nice titles etc.
    public void setResources(Resources r){
        this.r = r;
    }

    public static DisplayCoordinates getInstance(){
        return mInstance;
    }

    public FList<ProjectionID> getAllDisplayableProjectionIDs(){
        // Returns the field itself, not a new list.
        return allDisplayableProjectionIDs;
    }

    /// These are the coordinates that a user is allowed to display
    /// not necessarily all the coordinates that the app can display.
    public synchronized FList<ProjectionID> getUserAllowedProjectionIDs(){
        // A new list is handed out so callers can iterate it without holding the lock.
        return new FList<>(_notThreadSafe_userAllowedProjectionIDs);
    }

    public synchronized void setUserAllowedProjectionIDs(@NonNull FList<ProjectionID> userAllowedProjectionIDs){
        // A null argument is ignored and leaves the current list in place.
        if(userAllowedProjectionIDs == null) return;
        this._notThreadSafe_userAllowedProjectionIDs = new FList<>(userAllowedProjectionIDs);
    }


    /// WGS84, decimal degrees, rounded to 5 decimals.
    /// Note that 0.00001 degree equals approx 1.11 meter.
    /// @return format: "5.65567 53.22333"
    public static @NonNull String formatDecimal(@NonNull DBPoint point){
        // x first, then y, separated by one space.
        return DoubleTools.roundToString(point.x,5) + " " + DoubleTools.roundToString(point.y,5);
    }

    public static @NonNull String formatDecimalWithShortDescription(@NonNull DBPoint point){
        return "WGS " + formatDecimal(point);
    }

    public boolean isValid(@NonNull DBPoint point, @NonNull ProjectionID projectionID){
        // Three checks in turn: general WGS validity, a projection for the ID, then that
        // projection's own range.
        if(! WGSPoint.isValid(point)) return false;
        ProjectionBase projection = projections.get(projectionID);
        if(projection == null) return false;
        return projection.isValidWGS84(point);
    }

    /// point is WGS 84
    /// @return null if not valid
    @Nullable
    public String format(@NonNull DBPoint point, @NonNull ProjectionID projectionID){
        // Runs the same three checks as isValid, so it returns null wherever isValid is false.
        if(! WGSPoint.isValid(point)) return null;
        ProjectionBase projection = projections.get(projectionID);
        if(projection == null) return null;
        if(! projection.isValidWGS84(point)) return null;
        return projection.formatWGS(point);
    }

    @Nullable
    ProjectionDescription getProjectionDescription(@NonNull ProjectionID projectionID){
        ProjectionBase projection = projections.get(projectionID);
        if(projection == null) return null;
        return projection.getProjectionDescription();
    }

    @Nullable
    public String veryShortDescription(@NonNull ProjectionID projectionID){
        ProjectionDescription projectionDescription = getProjectionDescription(projectionID);
        if(projectionDescription == null) return null;
        // Used as the row label in coordinateDescriptions and as a text prefix in projectionID.
        return projectionDescription.veryShortOrShortDescription();
    }

    @Nullable
    public String shortDescription(@NonNull ProjectionID projectionID){
        ProjectionDescription projectionDescription = getProjectionDescription(projectionID);
        if(projectionDescription == null) return null;
        return projectionDescription.shortDescription;
    }

    @Nullable
    public String longDescription(@NonNull ProjectionID projectionID){
        // Without resources this returns null for every ID, including those whose text comes from
        // a projection description.
        if(r == null) return null;
        // The three WGS84 formats take their text from string resources instead of from a
        // projection description.
        if(projectionID == ProjectionID.WGS84){
            return r.getString(R.string.addCoordinate_wgsD);
        } else if(projectionID == ProjectionID.WGS84_DEGREE_MINUTES){
            return r.getString(R.string.addCoordinate_wgsDM);
        } else if(projectionID == ProjectionID.WGS84_DEGREE_MINUTES_SECONDS){
            return r.getString(R.string.addCoordinate_wgsDMS);
        }

        ProjectionDescription projectionDescription = getProjectionDescription(projectionID);
        if(projectionDescription == null) return null;
        return projectionDescription.longDescription;
    }

    @Nullable
    public String veryLongDescription(@NonNull ProjectionID projectionID){
        if(r == null) return null;
        // Same resource texts for the three WGS84 formats as in longDescription.
        if(projectionID == ProjectionID.WGS84){
            return r.getString(R.string.addCoordinate_wgsD);
        } else if(projectionID == ProjectionID.WGS84_DEGREE_MINUTES){
            return r.getString(R.string.addCoordinate_wgsDM);
        } else if(projectionID == ProjectionID.WGS84_DEGREE_MINUTES_SECONDS){
            return r.getString(R.string.addCoordinate_wgsDMS);
        }

        ProjectionDescription projectionDescription = getProjectionDescription(projectionID);
        if(projectionDescription == null) return null;
        if(r == null) return null;
        return projectionDescription.veryLongDescription(r);
    }


    /**
     * Treats the point as grid coordinates, not WGS84. Each regional grid in rdProjectionIDs order
     * that has a projection and accepts the point through isValidRD gives one waypoint, placed at
     * the WGS84 conversion and titled with the grid coordinate. The list is empty when no grid
     * accepts the point and holds several entries when several do.
     */
    @NonNull
    public FList<Waypoint> parse(@NonNull DBPoint point){
        // It computes all possible RD interpretations and returns these as Waypoint.

        FList<Waypoint> waypoints = new FList<>();
        for(ProjectionID projectionID : rdProjectionIDs){
            ProjectionBase projection = projections.get(projectionID);
            if(projection == null) continue;

            if(! projection.isValidRD(point)) continue;

            DBPoint wgsPoint = projection.toWGS84(point);

            // Waypoint takes a DBPoint from another package, so the converted x and y are passed
            // into a new one.
            Waypoint waypoint = new Waypoint(new nl.teltevex.topogps.coordinate.DBPoint(wgsPoint.x, wgsPoint.y));
            waypoint.setTitle(projection.formatWithShortDescriptionRD(point));
            waypoints.add(waypoint);
        }

        return waypoints;
    }

    /// @param selectedProjectionID: this projection is listed regardless of the map, if allowed and valid
    @NonNull
    public FList<Pair<String,String>> coordinateDescriptions(@NonNull DBPoint enu, @NonNull MapID mapID, @Nullable ProjectionID selectedProjectionID){
        FList<Pair<String,String>> descriptions = new FList<>();

        // List should not contain duplicate descriptions

        Set<String> uniqueDescriptions = new HashSet<>();

        // One snapshot of the allowed list serves the whole loop, so a concurrent
        // setUserAllowedProjectionIDs cannot change it halfway.
        FList<ProjectionID> displayableProjectionIDs = getUserAllowedProjectionIDs();

        // Walks the fixed list rather than the user list, so rows follow the constructor's order
        // whatever order the user list has.
        for(ProjectionID projectionID : allDisplayableProjectionIDs){

            if(! displayableProjectionIDs.contains(projectionID)) continue;

            if(! shouldDisplay(projectionID, mapID, selectedProjectionID)) continue;

            String description = veryShortDescription(projectionID);

            if(description == null) continue;
            if(uniqueDescriptions.contains(description)) continue;

            String coordinate = format(enu, projectionID);
            if(coordinate == null) continue;

            descriptions.add(new Pair<>(description, coordinate));

            // WGS labels are never recorded, so each of the three WGS formats can appear even if
            // labels repeat. Among regional grids sharing a label, only the first in list order is
            // shown.
            if((projectionID != ProjectionID.WGS84)
                    && (projectionID != ProjectionID.WGS84_DEGREE_MINUTES)
                    && (projectionID != ProjectionID.WGS84_DEGREE_MINUTES_SECONDS)){

                uniqueDescriptions.add(description);

            }

        }

        // If list is still empty, set a default coordinate
        if(descriptions.size() == 0){
            // Fallback formats enu with formatDecimal directly, without the validity checks of
            // format; it is left out only when WGS84 has no label.
            String description = veryShortDescription(ProjectionID.WGS84);
            String coordinate = formatDecimal(enu);
            if(description != null){
                descriptions.add(new Pair<>(description, coordinate));
            }
        }

        return descriptions;
    }


    /// Some coordinates are only displayed for automatically selected regions.
    /// This method serves a bit like a lock: decide what to do with this coordinate.
    public boolean shouldDisplay(int userSelectedCoordinateIndex, @NonNull MapID autoSelectedMapID, @Nullable ProjectionID userSelectedCoordinateID){

        // The index is resolved against the user-allowed list; an index out of range gives false.
        ProjectionID projectionID = userAllowedProjectionID(userSelectedCoordinateIndex);
        if(projectionID == null) return false;

        return shouldDisplay(projectionID, autoSelectedMapID, userSelectedCoordinateID);

    }

    public boolean shouldDisplay(@NonNull ProjectionID projectionID, @NonNull MapID autoSelectedMapID, @Nullable ProjectionID userSelectedCoordinateID){
        // The map check runs first, so an ID without a projection is hidden even when it is the
        // user-selected one.
        ProjectionBase projection = projections.get(projectionID);

        if(projection == null) return false;

        // Always display the user selected coordinate system:
        if(projectionID == userSelectedCoordinateID){
            // The user-selected system is shown without asking the projection about the map.
            return true;
        } else {
            // Ask the projection if we should display it, based on autoSelectedMapID:
            return projection.shouldDisplayCoordinates(autoSelectedMapID);
        }

    }

    public boolean isValid(@NonNull DBPoint enu, int coordinateIndex){

        // Index resolved as in userAllowedProjectionID; out of range gives false.
        ProjectionID projectionID = userAllowedProjectionID(coordinateIndex);
        if(projectionID == null) return false;

        return isValid(enu, projectionID);
    }

    @Nullable
    public String coordinateString(@NonNull DBPoint enu, int coordinateIndex){

        // Out of range index gives null; otherwise same result as format.
        ProjectionID projectionID = userAllowedProjectionID(coordinateIndex);
        if(projectionID == null) return null;

        return format(enu, projectionID);
    }

    public @Nullable
    String shortDescription(int coordinateIndex){

        // Out of range index gives null.
        ProjectionID projectionID = userAllowedProjectionID(coordinateIndex);
        if(projectionID == null) return null;

        return shortDescription(projectionID);
    }

    public @Nullable String longDescription(int coordinateIndex){

        // Out of range index gives null; also null while no resources are set.
        ProjectionID projectionID = userAllowedProjectionID(coordinateIndex);
        if(projectionID == null) return null;

        return longDescription(projectionID);
    }

    /// @return a projection ID, based on a coordinate index in an array of user selected coordinate systems
    public @Nullable
    ProjectionID userAllowedProjectionID(int coordinateIndex){
        // Snapshot is taken before the bounds checks, so both checks and the get use one list.
        // Valid indexes are 0 to size-1; with five entries index 5 gives null.
        FList<ProjectionID> userSelectedProjectionIDs = getUserAllowedProjectionIDs();
        if(coordinateIndex < 0) return null;
        if(coordinateIndex >= userSelectedProjectionIDs.size()) return null;
        return userSelectedProjectionIDs.get(coordinateIndex);
    }

    /// @param parser the program's parser; it is built from the app's Coordinate and DisplayCoordinates
    /// @return first result, or null
    @Nullable
    public ProjectionID projectionID(@NonNull String coordinateString, @NonNull CoordinateParser parser){

        // Performance: this might be an expensive function.

        // The program's parser reads the text as typed. parse("") matches nothing and leaves the
        // parser with an empty result list, so each parseX call below reports only its own matches.
        String preparedString = coordinateString;
        parser.parse("");

        if(parser.parseWGSdms(preparedString)) return ProjectionID.WGS84_DEGREE_MINUTES_SECONDS;
        if(parser.parseWGSdm(preparedString)) return ProjectionID.WGS84_DEGREE_MINUTES;
        if(parser.parseUTM(preparedString)) return ProjectionID.UTM_WORLD;
        if(parser.parseMGRS(preparedString)) return ProjectionID.MGRS_WORLD;
        if(parser.parseWGSdecimal(preparedString)) return ProjectionID.WGS84;
        // The program's parser reads no OSNG grid references.
        // If RD parsing succeeds, the projection is chosen by description prefix. Without a
        // matching prefix the result is null.
        if(! parser.parseRD(preparedString)) return null;

        // Special attention for RD projections, matched on the original string:
        for(ProjectionID projectionID : rdProjectionIDs){
            String shortDescription = shortDescription(projectionID);
            if(shortDescription != null) if(coordinateString.startsWith(shortDescription)) return projectionID;
            String veryShortDescription = veryShortDescription(projectionID);
            if(veryShortDescription != null) if(coordinateString.startsWith(veryShortDescription)) return projectionID;
        }

        // RD parsing succeeded but no grid label starts the text.
        return null;
    }

    public int getDisplayableCoordinateCount(){
        // Number of valid coordinate indexes for the index-based methods.
        return getUserAllowedProjectionIDs().size();
    }

    @Nullable
    public String suggestedTitle(@NonNull String coordinateString, @NonNull DBPoint enu, @NonNull CoordinateParser parser){
        ProjectionID providedProjectionID = projectionID(coordinateString, parser);
        if(providedProjectionID == null) return null;

        ProjectionBase projection = projections.get(providedProjectionID);
        if(projection == null) return null;

        String formattedCoordinate = format(enu, providedProjectionID);
        if(formattedCoordinate == null) return null;

        String coordinateDescription = "";

        if(rdProjectionIDs.contains(providedProjectionID) || providedProjectionID == ProjectionID.WGS84){
            ProjectionDescription projectionDescription = projection.getProjectionDescription();
            if(projectionDescription != null) coordinateDescription = StringTools.nonNull(projectionDescription.veryShortOrShortDescription(), "");
        }

        // OSNG is in rdProjectionIDs and would otherwise get a label; here its label is cleared.
        if(providedProjectionID == ProjectionID.OSNG) coordinateDescription = "";

        // trim removes the leading space when the label is empty, so "" plus " " plus coordinate C
        // gives just C.
        return (coordinateDescription + " " + formattedCoordinate).trim();
    }

    @Nullable
    public ProjectionBase getProjection(@NonNull ProjectionID projectionID){
        // Null for IDs that have no projection in the map.
        return projections.get(projectionID);
    }

}
