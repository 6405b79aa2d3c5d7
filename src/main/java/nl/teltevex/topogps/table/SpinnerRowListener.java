package nl.teltevex.topogps.table;

/**
 * Receives the selected spinner position together with the ID of the row it came from.
 */
public interface SpinnerRowListener {
    void didSelectSpinnerItemPosition(int position, long id);
}
