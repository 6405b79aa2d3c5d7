package nl.teltevex.topogps.routeplanner;

/**
 * Told by RoutePlanner when the selected route point changes; -1 means none is selected.
 */
public interface SelectedMarkerListener {
    void didUpdateSelectedMarker(int selectedMarkerIndex);
}
