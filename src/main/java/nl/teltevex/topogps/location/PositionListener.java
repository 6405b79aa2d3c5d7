package nl.teltevex.topogps.location;

import nl.teltevex.topogps.coordinate.DBPoint;

/**
 * Interface for objects that want to receive position updates.
 */
public interface PositionListener {
    /**
     * Called with the new position in WGS84.
     */
    public void didUpdatePosition( DBPoint positionWGS84 );
}
