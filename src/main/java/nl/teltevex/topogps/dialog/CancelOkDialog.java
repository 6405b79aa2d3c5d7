/*
 * Shows a two-button alert dialog whose title, message, button labels and integer ID travel in the
 * fragment arguments, so they survive the fragment being recreated. onCreateDialog reads them back
 * and picks up the hosting activity as CancelOkDialogListener if it implements that interface.
 * Either button press is reported with the ID, so one activity can tell several dialogs apart.
 * onStart stops touches outside the dialog from closing it.
 */
package nl.teltevex.topogps.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

public class CancelOkDialog extends DialogFragment {


    private static final String MESSAGE_KEY = "message";
    private static final String TITLE_KEY = "title";
    private static final String CANCEL_KEY = "cancel";
    private static final String OK_KEY = "ok";
    private static final String DIALOG_ID_KEY = "dialogid";

    /**
     * Passes a null title, which onCreateDialog treats as no title at all.
     */
    public static CancelOkDialog newInstance(String message, String cancelText, String okText, int dialogID) {
        return CancelOkDialog.newInstance(null, message, cancelText, okText, dialogID);
    }

    public static CancelOkDialog newInstance(String title, String message, String cancelText, String okText, int dialogID) {

        CancelOkDialog dialog = new CancelOkDialog();
        // The capacity is only a starting size; the fifth entry still fits.
        Bundle bundle = new Bundle(4);
        bundle.putString(MESSAGE_KEY, message);
        bundle.putString(TITLE_KEY, title);
        bundle.putString(CANCEL_KEY, cancelText);
        bundle.putString(OK_KEY, okText);
        bundle.putInt(DIALOG_ID_KEY, dialogID);
        dialog.setArguments(bundle);
        return dialog;
    }

    private CancelOkDialogListener listener;
    private int dialogID;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final Bundle arguments = getArguments();
        final String cancelText = arguments.getString(CANCEL_KEY);
        final String okText = arguments.getString(OK_KEY);
        final String message = arguments.getString(MESSAGE_KEY);
        final String title = arguments.getString(TITLE_KEY);
        // Stored in a field so the click handlers below report the ID taken from this instance's
        // arguments.
        this.dialogID = arguments.getInt(DIALOG_ID_KEY);

        final Activity activity = getActivity();
        // Checked on every creation, so after the activity is recreated the new activity becomes
        // the listener. A host that does not implement the interface gets no callbacks.
        if(activity instanceof CancelOkDialogListener) {
            this.listener = (CancelOkDialogListener) activity;
        }
        int resourceID;
        // Below API level 23 (M) a fixed numeric theme ID is passed; from M on, the light
        // device-default alert theme is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            resourceID = 5;
        } else {
            resourceID = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), resourceID);

        if(title != null) {
            builder.setTitle(title);
        }
        if(message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(CancelOkDialog.this.listener != null) {
                            CancelOkDialog.this.listener.didPressOk(dialogID);
                        }
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(CancelOkDialog.this.listener != null) {
                            CancelOkDialog.this.listener.didPressCancel(dialogID);
                        }
                    }
                });
        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is set by now because onCreateDialog ran first; only outside touches are
        // blocked here.
        getDialog().setCanceledOnTouchOutside(false);
    }

}
