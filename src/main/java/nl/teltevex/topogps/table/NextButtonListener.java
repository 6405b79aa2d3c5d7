package nl.teltevex.topogps.table;

/**
 * Told when the keyboard's next or done key was pressed in a row.
 */
public interface NextButtonListener {
    void didPressNextButton(TableRow row);
}
