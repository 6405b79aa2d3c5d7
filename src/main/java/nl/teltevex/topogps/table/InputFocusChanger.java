/*
 * A text watcher that moves focus from an EditText to a next view or table row once the typed text
 * reaches a length limit. It is meant for fixed-length fields entered one after another. Each
 * constructor sets one focus target and leaves the other null.
 */
package nl.teltevex.topogps.table;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

public class InputFocusChanger implements TextWatcher {

    private EditText editText;
    private View nextView=null;
    private TableRow nextRow=null;
    private int maxInputLength;

    /**
     * maxInputLength of 0 or less makes any text change in the focused field move focus.
     */
    public InputFocusChanger(EditText editText, int maxInputLength, View nextView){
        this.editText = editText;
        this.nextView = nextView;
        this.maxInputLength = maxInputLength;
    }

    public InputFocusChanger(EditText editText, int maxInputLength, TableRow nextRow){
        this.editText = editText;
        this.nextRow = nextRow;
        this.maxInputLength = maxInputLength;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        try
        {
            // The focus check keeps text set on an unfocused field, such as by code, from moving
            // focus. Length uses >=, so pasting past the limit also moves on.
            if(editText.hasFocus() && editText.getText().length()>=maxInputLength){
                if(nextView != null){
                    nextView.requestFocus();
                }
                if(nextRow != null){
                    nextRow.requestFocus();
                }
            }
        }
        catch (Exception e)
        {
            // Ignore
        }
    }
}
