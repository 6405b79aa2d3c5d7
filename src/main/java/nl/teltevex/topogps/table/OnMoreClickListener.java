package nl.teltevex.topogps.table;

/**
 * Receives a click on a row's more button together with the row ID.
 */
public interface OnMoreClickListener {
    void didClickOnMoreButtonWithID(long id);
}
