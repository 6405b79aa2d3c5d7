package nl.teltevex.topogps.table;

/**
 * Receives a button click together with the ID of the row it came from.
 */
public interface ButtonRowListener {
    void onButtonClick(int id);
}
