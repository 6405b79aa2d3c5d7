package nl.teltevex.topogps.table;

/**
 * Receives a click on a row's about button together with the row ID.
 */
public interface OnAboutClickListener {
    void didClickOnAboutButtonWithID(long id);
}
