/*
 * Suggests a route title from reverse-geocoded place names and passes it to a listener
 * asynchronously. A loop is geocoded at its start and halfway point, and the names are put into
 * the localized tour string. Any other route is geocoded at its start and finish, and the two
 * names are joined with " - ". Each request builds its own ReverseGeocoder, whose waypoints
 * addressListener turns into Address objects. When no usable names are found or geocoding fails,
 * the listener is not called.
 */
package nl.teltevex.topogps.route.track;

import android.content.Context;
import android.location.Address;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.positionsearch.ReverseGeocoder;
import nl.teltevex.topogps.positionsearch.ReverseGeocoderListener;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.ObjectListener;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;

public class RouteTracksTitleSuggestor {

    @NonNull
    private final Context context;
    /**
     * Read when a geocoding result arrives, not when the request starts, so whatever listener is
     * set at that moment receives the title; null drops it.
     */
    @Nullable
    private ObjectListener<String> listener = null;

    public RouteTracksTitleSuggestor(@NonNull Context context) {
        this.context = context;
    }

    public void setListener(@Nullable ObjectListener<String> listener) {
        this.listener = listener;
    }

    /**
     * Returns without any callback for null tracks, or for a non-loop route whose start or finish
     * cannot be found.
     */
    public void fetchSuggestedTitle(@NonNull ArrayList<ArrayList<RouteItem>> routeTracks) {
        if (routeTracks==null) return;

        if (RouteTrackTools.isLoop(routeTracks)){
            makeSuggestedTitleForLoop(routeTracks);
        }
        else {
            DBPoint startPoint = RouteTrackTools.getStartPositionWGS(routeTracks);
            DBPoint finishPoint = RouteTrackTools.getFinishPositionWGS(routeTracks);
            if ((startPoint==null) || (finishPoint==null)) return;

            makeSuggestedTitle(startPoint, finishPoint);
        }
    }

    private void makeSuggestedTitle(@NonNull DBPoint startPointWGS, @NonNull DBPoint finishPointWGS) {
        ReverseGeocoder reverseGeocoder = new ReverseGeocoder(context, addressListener(addresses -> {
            if (addresses==null) return;
            // A title is only made when exactly two addresses come back, matching the two points
            // sent below; any other count delivers nothing.
            if (addresses.size()==2){
                String title = makeSuggestedTitle(addresses.get(0), addresses.get(1));
                if (title!=null) {
                    if (listener != null) {
                        listener.didReceiveObject(title);
                    }
                }
            }
        }));
        // The points are sent start first, so address 0 is taken as the start. Each point is first
        // copied into the geocoder's own DBPoint type.
        reverseGeocoder.execute(new FList<>(new DBPoint[]{startPointWGS, finishPointWGS}).map(RouteTracksTitleSuggestor::toCoordinatePoint).toArray(new nl.teltevex.topogps.coordinate.DBPoint[2]));
    }

    /**
     * Tries ever finer address parts and uses the first one present in both addresses with
     * different values. If both lie in the same locality, the sublocality is tried next, and so
     * on. For street numbers the first thoroughfare is put in front, so numbers 3 and 7 on Main
     * Street give "Main Street 3 - 7". Returns null when no level differs.
     */
    @Nullable
    private String makeSuggestedTitle(@NonNull Address address1, @NonNull Address address2) {
        String localityCombination = mergeIfDifferent(address1.getLocality(), address2.getLocality());
        if (localityCombination!=null){
            return localityCombination;
        }

        String subLocalityCombination = mergeIfDifferent(address1.getSubLocality(), address2.getSubLocality());
        if (subLocalityCombination!=null){
            return subLocalityCombination;
        }

        String thoroughfareCombination = mergeIfDifferent(address1.getThoroughfare(), address2.getThoroughfare());
        if (thoroughfareCombination!=null){
            return thoroughfareCombination;
        }

        String subThoroughfareCombination = mergeIfDifferent(address1.getSubThoroughfare(), address2.getSubThoroughfare());
        if (subThoroughfareCombination!=null){
            return address1.getThoroughfare() + " " + subThoroughfareCombination;
        }

        return null;
    }

    /**
     * Returns null when either side is missing or both are equal, which makes the caller try the
     * next address level; otherwise "A" and "B" become "A - B".
     */
    @Nullable
    private String mergeIfDifferent(@Nullable String string1, @Nullable String string2){
        if ((string1==null) || (string2==null)) return null;
        if (StringTools.equals(string1, string2)) return null;
        return string1 + " - " + string2;
    }

    private void makeSuggestedTitleForLoop(@NonNull ArrayList<ArrayList<RouteItem>> routeTracks){
        // Relative distances 0.0 and 0.5 pick the start of the loop and the point halfway along
        // it.
        FList<Double> relativeDistances = new FList<>(new Double[]{0.0, 0.5});
        FList<RouteItem> points = RouteTrackTools.getTrackPointsAtRelativeDistances(routeTracks, relativeDistances);
        FList<DBPoint> coordinates = points.map(RouteTrackTools::positionWGS);

        makeSuggestedTitleForLoopWithWGSPoints(coordinates);
    }

    private void makeSuggestedTitleForLoopWithWGSPoints(@NonNull FList<DBPoint> coordinatesWGS){
        // With no points, no request is made and no callback follows.
        if (coordinatesWGS.size()==0) return;
        ReverseGeocoder reverseGeocoder = new ReverseGeocoder(context, addressListener(foundAddresses -> {
            if (foundAddresses==null) return;
            String title = makeSuggestedTitleForLoopWithAddresses(foundAddresses);
            if (title!=null) {
                if (listener!=null){
                    String titleString = String.format(Locale.US,
                            context.getResources().getString(R.string.routeFinish_tour),
                            title);
                    listener.didReceiveObject(titleString);
                }
            }
        }));
        reverseGeocoder.execute(coordinatesWGS.map(RouteTracksTitleSuggestor::toCoordinatePoint).toArray(new nl.teltevex.topogps.coordinate.DBPoint[coordinatesWGS.size()]));
    }

    @Nullable
    private String makeSuggestedTitleForLoopWithAddresses(@Nullable FList<Address> addresses){
        if (addresses==null) return null;
        if (addresses.size()==0) return null;

        if (addresses.size()==1){
            return addresses.get(0).getLocality();
        }

        FList<String> localityCombination = addresses.map(Address::getLocality).removeConsecutiveSames();
        if (localityCombination.size()==addresses.size()){
            return localityCombination.collapse(" - ");
        }

        FList<String> subLocalityCombination = addresses.map(Address::getSubLocality).removeConsecutiveSames();
        if (subLocalityCombination.size()>0){
            return subLocalityCombination.collapse(" - ");
        }

        if (localityCombination.size()>0){
            return localityCombination.collapse(" - ");
        }

        return null;
    }

    @NonNull
    private static nl.teltevex.topogps.coordinate.DBPoint toCoordinatePoint(@NonNull DBPoint p) {
        return new nl.teltevex.topogps.coordinate.DBPoint(p.x, p.y);
    }

    /**
     * The ReverseGeocoder delivers waypoints; their town and street are given back as addresses
     * (locality and thoroughfare). A failure delivers nothing.
     */
    @NonNull
    private ReverseGeocoderListener addressListener(@NonNull ObjectListener<FList<Address>> addressesListener) {
        // Each waypoint's town and street become the locality and thoroughfare of an Address in
        // the default locale, in waypoint order.
        return new ReverseGeocoderListener() {
            @Override
            public void reverseGeocoderDidFoundWaypoints(ArrayList<Waypoint> waypoints) {
                FList<Address> addresses = new FList<>();
                for (Waypoint waypoint : waypoints) {
                    Address address = new Address(Locale.getDefault());
                    address.setLocality(waypoint.getTown());
                    address.setThoroughfare(waypoint.getStreet());
                    addresses.add(address);
                }
                addressesListener.didReceiveObject(addresses);
            }

            @Override
            public void reverseGeocoderDidFail() {
            }
        };
    }

}
