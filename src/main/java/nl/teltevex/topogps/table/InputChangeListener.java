package nl.teltevex.topogps.table;

/**
 * Receives typed text together with the row and the ID of the input view it was typed in.
 */
public interface InputChangeListener {
    void inputDidChange(TableRow row, int editTextResourceID, CharSequence text);
}
