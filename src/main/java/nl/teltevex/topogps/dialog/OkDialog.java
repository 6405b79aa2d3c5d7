/*
 * Shows a single-button alert dialog built from a title, message, button label and integer ID
 * stored in the fragment arguments, so they outlive recreation of the fragment. onCreateDialog
 * reads them back and takes the hosting activity as OkDialogListener when it implements that
 * interface. On a press it calls okDialogDidPressOk with the stored ID. Unlike CancelOkDialog, it
 * leaves outside-touch behaviour at the dialog default.
 */
package nl.teltevex.topogps.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

public class OkDialog extends DialogFragment {


    private static final String MESSAGE_KEY = "message";
    private static final String TITLE_KEY = "title";
    private static final String OK_KEY = "ok";
    private static final String DIALOG_ID_KEY = "dialogid";

    /**
     * A null title means the builder gets no title.
     */
    public static OkDialog newInstance(String message, String okText, int dialogID) {
        return OkDialog.newInstance(null, message, okText, dialogID);
    }

    public static OkDialog newInstance(String title, String message, String okText, int dialogID) {

        OkDialog dialog = new OkDialog();
        Bundle bundle = new Bundle(4);
        bundle.putString(MESSAGE_KEY, message);
        bundle.putString(TITLE_KEY, title);
        bundle.putString(OK_KEY, okText);
        bundle.putInt(DIALOG_ID_KEY, dialogID);
        dialog.setArguments(bundle);
        return dialog;
    }

    private OkDialogListener listener;
    private int dialogID;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final Bundle arguments = getArguments();
        final String okText = arguments.getString(OK_KEY);
        final String message = arguments.getString(MESSAGE_KEY);
        final String title = arguments.getString(TITLE_KEY);
        this.dialogID = arguments.getInt(DIALOG_ID_KEY);

        final Activity activity = getActivity();
        // A host that does not implement OkDialogListener still sees the dialog but gets no
        // callback.
        if(activity instanceof OkDialogListener) {
            this.listener = (OkDialogListener) activity;
        }
        int resourceID;
        // Before API 23 a fixed numeric theme ID is used; from 23 on, the light device-default
        // alert theme is used.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            resourceID = 5;
        } else {
            resourceID = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), resourceID);

        if(title != null) {
            builder.setTitle(title);
        }
        // A null title or message is simply not set, so either may be omitted.
        if(message != null) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(OkDialog.this.listener != null) {
                            // The ID lets one activity tell which of its dialogs was confirmed.
                            OkDialog.this.listener.okDialogDidPressOk(dialogID);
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
}
