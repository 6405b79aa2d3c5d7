package nl.teltevex.topogps.table;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps a row's stored text in step with what is typed into one of its input views, so a rebind
 * does not restore old text, and passes the change on to the row's input listener.
 */
public class InputTextWatcher implements TextWatcher {

    private BaseTableRow row;
    private int resourceID;
    private InputChangeListener listener;

    public InputTextWatcher(BaseTableRow row, int resourceID, InputChangeListener listener) {
        this.row = row;
        this.resourceID = resourceID;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        row.updateTextForResourceMap(resourceID, s.toString());
        if (listener != null) {
            listener.inputDidChange(row, resourceID, s);
        }
    }
}
