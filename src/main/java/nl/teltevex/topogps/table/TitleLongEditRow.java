/*
 * A multi-line text entry row that keeps its text in its own input field rather than in the view.
 * update writes input into the EditText and attaches this row as text watcher, and
 * afterTextChanged copies every edit back, so getInput reflects typing even after the view is
 * gone. It also handles optional auto-focus and puts the cursor at the end on focus.
 */
package nl.teltevex.topogps.table;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

import nl.teltevex.topo.gps.R;

public class TitleLongEditRow extends BaseTableRow implements TextWatcher, View.OnFocusChangeListener
{
    /**
     * The only copy of the entered text; null until setInput or an edit sets it.
     */
    private String                  input;
    private boolean                 requestFocus;
    private int                     editInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    private TextView.OnEditorActionListener  onEditorActionListener =null;

    private long                    lastFocusChange=0;

    public TitleLongEditRow()
    {
        super();

    }

    public TitleLongEditRow(String title, String input, boolean requestFocus, long id)
    {
        super();
        setTitle(title);
        setInput(input);
        this.requestFocus=requestFocus;
        setID(id);
    }

    @Override
    public void update(View v)
    {
        super.update(v);
        if(v!=null)
        {
            if (requestFocus)
            {
                Date date = new Date();
                long nowMillis = date.getTime();
                // Same focus rule as TitleEditRow: focus on the first update, once more if another
                // update comes within 1000 ms, then clear the flag. Here the whole row view is
                // focused, not the EditText.
                if(lastFocusChange == 0)
                {
                    v.requestFocus();
                    lastFocusChange = nowMillis;
                }
                else if (nowMillis - lastFocusChange < 1000)
                {
                    v.requestFocus();
                    requestFocus=false;
                }
                else
                    requestFocus=false;
            }
        }
        // Any exception while binding the EditText is ignored and the remaining steps are skipped.
        try
        {
            EditText et = (EditText) v.findViewById(R.id.row_title_longedit_input);
            et.setInputType(editInputType);
            // The text is written before this row's watcher is added, so on a first bind the write
            // does not trigger afterTextChanged.
            et.setText(input);
            et.setOnFocusChangeListener(this);
            if (onEditorActionListener != null)
                et.setOnEditorActionListener(onEditorActionListener);
            et.addTextChangedListener(this);
        }
        catch(Exception ignored) {}
    }


    @Override
    public int layoutResourceID()
    {
        return R.layout.row_title_longedit;
    }

    public void setTitle(String title)
    {
        setText(R.id.row_title_longedit_title, title);
    }
    public void setInput(String input)
    {
        this.input=input;
    }
    public void setEditInputType(int inputType)
    {
        this.editInputType = inputType;
    }

    public void setOnEditorActionListener(TextView.OnEditorActionListener onEditorActionListener)
    {
        this.onEditorActionListener = onEditorActionListener;
    }

    public String getInput()
    {
        return this.input;
    }

    // TextWatcher interface

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {}

    @Override
    public void afterTextChanged(Editable s)
    {
        input = s.toString();
    }

    // OnFocusChangeListener interface

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if(hasFocus)
            setCursorPositionToEndOfInput();
    }


    private void setCursorPositionToEndOfInput()
    {
        if ( v != null )
        {
            try
            {
                // cursor position to end
                EditText etv = (EditText) v.findViewById(R.id.row_title_longedit_input);
                // Putting selection start and end both at the length places the cursor after the
                // last character, for example at 12 for a 12-character text.
                int position = etv.getText().length();
                etv.setSelection(position, position);
            } catch (Exception ignored) {}
        }
    }
}
