package nl.teltevex.topogps.misc;

/**
 * Receives the presses on the cancel and ok buttons of a CancelOkActionBar.
 */
public interface CancelOkActionBarListener {
    void didPressOk();
    void didPressCancel();
}
