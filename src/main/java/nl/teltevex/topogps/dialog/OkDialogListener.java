/*
 * Callback for the OK press of OkDialog, carrying the dialog ID it was created with.
 */
package nl.teltevex.topogps.dialog;

public interface OkDialogListener {
    void okDialogDidPressOk(int dialogID);
}
