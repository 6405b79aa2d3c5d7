/*
 * Shows a list of options in a dialog and reports the tapped index together with an integer ID.
 * The title, options, ID and whether an outside touch may cancel are kept in the fragment
 * arguments. onCreateDialog reads them, chooses a listener and builds the item list. onStart
 * applies the outside-touch setting once the dialog exists.
 */
package nl.teltevex.topogps.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

import nl.teltevex.topogps.misc.TL;

public class OptionsDialog extends DialogFragment {


    private static final String TITLE_KEY = "title";
    private static final String OPTIONS_KEY = "options";
    private static final String DIALOG_ID_KEY = "dialogid";
    private static final String CANCEL_OUTSIDE_KEY = "co";

    /**
     * Defaults to letting an outside touch cancel the dialog.
     */
    public static OptionsDialog newInstance(String title, ArrayList<String> options, int dialogID) {
        return OptionsDialog.newInstance(title, options, true, dialogID);
    }

    public static OptionsDialog newInstance(String title, ArrayList<String> options, boolean allowCancelOutside, int dialogID) {

        OptionsDialog dialog = new OptionsDialog();
        Bundle bundle = new Bundle();
        bundle.putString(TITLE_KEY, title);
        bundle.putBoolean(CANCEL_OUTSIDE_KEY, allowCancelOutside);
        bundle.putStringArrayList(OPTIONS_KEY, options);
        bundle.putInt(DIALOG_ID_KEY, dialogID);
        dialog.setArguments(bundle);
        return dialog;
    }

    private OptionsDialogListener listener;
    private int dialogID;
    private boolean allowCancelOutside = true;

    /** Takes the choice instead of the activity. */
    public void setListener(OptionsDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        final Bundle arguments = getArguments();
        String title = arguments.getString(TITLE_KEY);
        final ArrayList<String> options = arguments.getStringArrayList(OPTIONS_KEY);
        // True when the key is missing, matching the shorter newInstance.
        this.allowCancelOutside = arguments.getBoolean(CANCEL_OUTSIDE_KEY, true);
        this.dialogID = arguments.getInt(DIALOG_ID_KEY);

        Activity activity = getActivity();
        if (listener == null && activity instanceof OptionsDialogListener) {
            listener = (OptionsDialogListener) activity;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),
                android.R.style.Theme_DeviceDefault_Light_Dialog);
        builder.setTitle(title);

        String[] optionsArray = new String[options.size()];
        // toArray fills the presized array, so item positions match the list order and which below
        // is an index into options.
        optionsArray = options.toArray(optionsArray);
        builder.setItems(optionsArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                TL.v(this, "DIALog options selected: " + which);
                // which is the zero-based position of the tapped item; for example, tapping the
                // second of three options reports 1.
                if (OptionsDialog.this.listener != null) {
                    OptionsDialog.this.listener.optionsDialogDidSelectOption(which, dialogID);
                }
            }
        });

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(allowCancelOutside);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
}
