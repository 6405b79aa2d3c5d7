package nl.teltevex.topogps.table;

/**
 * Receives the new slider value together with the ID of the row it came from.
 */
public interface SliderRowListener {
    void didChangeSliderValue(int value, long id);
}
