package nl.teltevex.topogps.route.edit;

/**
 * Display settings of a route packed in one int, as passed to and from RouteSettingsActivity:
 * bit 0 shows waypoints, bit 1 reverses the direction.
 */
public class RouteSettings {

    private static final int SHOW_WAYPOINTS = 1;
    private static final int REVERSE_DIRECTION = 2;

    private int rawValue;

    public RouteSettings(int rawValue) {
        this.rawValue = rawValue;
    }

    public int getRawValue() {
        return rawValue;
    }

    public boolean getShowWaypoints() {
        return (rawValue & SHOW_WAYPOINTS) != 0;
    }

    public void setShowWaypoints(boolean showWaypoints) {
        rawValue = showWaypoints ? (rawValue | SHOW_WAYPOINTS) : (rawValue & ~SHOW_WAYPOINTS);
    }

    public boolean getReverseDirection() {
        return (rawValue & REVERSE_DIRECTION) != 0;
    }

    public void setReverseDirection(boolean reverseDirection) {
        rawValue = reverseDirection ? (rawValue | REVERSE_DIRECTION) : (rawValue & ~REVERSE_DIRECTION);
    }
}
