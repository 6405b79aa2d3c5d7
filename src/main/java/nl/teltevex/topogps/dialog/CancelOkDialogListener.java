package nl.teltevex.topogps.dialog;

/**
 * Implemented by the activity that hosts a CancelOkDialog. The dialogID tells apart the dialogs it
 * shows.
 */
public interface CancelOkDialogListener {
    void didPressOk(int dialogID);
    void didPressCancel(int dialogID);
}
