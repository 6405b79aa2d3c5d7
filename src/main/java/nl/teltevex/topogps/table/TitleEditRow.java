/*
 * A single-line edit row with a title key. Setters store title, hint and input through the row's
 * text store. update applies input type, length limit, keyboard action and optional auto-focus to
 * the EditText each time a view is bound. The keyboard's next or done action goes to a
 * NextButtonListener, and gaining focus moves the cursor to the end. maxLength, input type and
 * next button type take effect at the next update.
 */
package nl.teltevex.topogps.table;

import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;

public class TitleEditRow extends KeyRow implements TextView.OnEditorActionListener, View.OnFocusChangeListener
{
    /**
     * Set by the constructor, or by requestFocus on an unbound row; update clears it once
     * auto-focus has been handled.
     */
    private boolean                 requestFocus = false;
    private NextButtonListener      nextButtonListener;
    private InputMethodManager      inputMethodManager;
    private int                     editInputType=InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    private int                     maxLength=-1;
    /**
     * Time of the first auto-focus request, 0 until then; update compares against it to allow one
     * repeat within a second.
     */
    public long                     lastFocusChange=0; // in milliseconds
    /**
     * An EditorInfo IME action that update adds to the field's IME options; 0 turns off both the
     * option and the editor listener.
     */
    private int                     nextButtonType = EditorInfo.IME_ACTION_NEXT;

    public TitleEditRow()
    {
        this(null, null,null , false, -1);
    }

    public TitleEditRow(DisplayProperties displayProperties, String title, String hint, boolean requestFocus)
    {
        this(displayProperties, title, hint, requestFocus, -1);
    }

    public TitleEditRow(DisplayProperties displayProperties, String title, String hint, boolean requestFocus, long id)
    {
        super(displayProperties);
        setTitle(title);
        setHint(hint);
        setID(id);
        setInput(null);
        this.requestFocus=requestFocus;
    }

    public void setNextButtonType(int nextButtonType)
    {
        this.nextButtonType = nextButtonType;
    }

    public void setNextButtonListener(NextButtonListener listener)
    {
        this.nextButtonListener = listener;
    }

    @Override
    public void update(View v)
    {
        TL.v(this, "UPDATE TITLE EDITROW: " + getTitle() + " input: "+getInput());
        super.update(v);

        if (v != null)
        {
            EditText                 ev = (EditText)v.findViewById(R.id.row_title_edit_input);

            ev.setInputType(editInputType);
            ev.setOnFocusChangeListener(this);

            // A positive maxLength installs a length filter. Otherwise the filters are replaced by
            // an empty array, so lowering maxLength to 0 or below lifts the limit at the next
            // update.
            if (maxLength > 0)
            {
                InputFilter[]   filters = new InputFilter[1];
                filters[0] = new InputFilter.LengthFilter(maxLength);
                ev.setFilters(filters);
            }
            else
                ev.setFilters(new InputFilter[0]);

            if (nextButtonType != 0)
            {
                ev.setOnEditorActionListener(this);
                int imeOptions = ev.getImeOptions();
                // The action is OR-ed into the existing options, so options already set on the
                // field are kept.
                ev.setImeOptions(imeOptions | nextButtonType );
            }

            if (requestFocus)
            {
                TL.v(this, "REQUEST FOCUS (AUTOFOCUS)");
                Date date = new Date();
                long nowMillis = date.getTime();
                // Focus is requested on the first update, and again if another update follows
                // within 1000 ms, after which the flag is cleared. An update 1500 ms after the
                // first only clears the flag. Because lastFocusChange is kept, a later
                // requestFocus on an unbound row is measured against that original time.
                if(lastFocusChange == 0)
                {
                    ev.requestFocus();
                    lastFocusChange = nowMillis;
                }
                else if (nowMillis - lastFocusChange < 1000)
                {
                    ev.requestFocus();
                    requestFocus=false;
                }
                else
                    requestFocus=false;
            }
        }
    }

    @Override
    public void requestFocus()
    {
        // Without a bound view the request is remembered and carried out by the next update.
        if(v==null)
            requestFocus=true;
        else
        {
            EditText editText = (EditText) v.findViewById(R.id.row_title_edit_input);
            editText.requestFocus();
        }
    }

    public void setMaxLength(int maxLength)
    {
        this.maxLength = maxLength;
    }

    public int getMaxLength()
    {
        return maxLength;
    }

    @Override
    public int layoutResourceID()
    {
        return R.layout.row_title_edit;
    }

    @Override
    public int keyResourceID()
    {
        return R.id.row_title_edit_title;
    }

    public void setTitle(CharSequence title)
    {
        setKey(title);
    }
    public String getTitle()
    {
        return getKeyString();
    }
    public void setInput(String input)
    {
        setText(R.id.row_title_edit_input, input);
    }
    public String getInput()
    {
        return getTextString(R.id.row_title_edit_input);
    }

    public void setHint(String hint)
    {
        setHint(R.id.row_title_edit_input, hint);
    }
    public String getHint()
    {
        return getHintString(R.id.row_title_edit_input);
    }

    public void setEditInputType(int inputType)
    {
        this.editInputType = inputType;
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        boolean res=false;
        // Only calls with no KeyEvent are handled, as sent by the soft keyboard's action button. A
        // next or done action is consumed only when a listener is set; otherwise false lets the
        // framework handle it.
        if (event == null)
        {
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE)
            {
                if(nextButtonListener != null)
                {
                    nextButtonListener.didPressNextButton(this);
                    res=true;
                }
            }
        }
        return res;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        TL.v(this, "FOCUS CHANGE hasfocus: " + hasFocus + "view: " + v + " row title: " + getTitle());
        if(hasFocus)
        {
            setCursorPositionToEndOfInput(R.id.row_title_edit_input);
        }
    }
}
