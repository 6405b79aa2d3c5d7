/*
 * Base TableRow that keeps, for each child view resource ID, a text and a hint in maps and pushes
 * them into whichever row View is attached through update. While no view is attached (v is null),
 * setText and setHint only record values. When update attaches a view, updateChilds writes every
 * stored text together with its hint and applies the background color again. Subclasses supply the
 * layout and container resource IDs, which are 0 by default.
 */
package nl.teltevex.topogps.table;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import nl.teltevex.topogps.misc.ListViewEditText;

public class BaseTableRow implements TableRow {

    private long                                id                  = 0;
    /**
     * The row View this row is currently bound to, or null when detached; every method that
     * touches views checks it first.
     */
    protected View                              v;
    private int                                 backgroundColor     = Color.TRANSPARENT;
    /**
     * Stays false until setBackgroundColor is called, so a row that was never given a color leaves
     * its container's own background alone.
     */
    private boolean                             backgroundColorSet  = false;
    private InputChangeListener                 inputChangeListener;
    /**
     * Stored text for each child view ID; a null text is stored as an empty string, so a key here
     * always maps to a non-null value.
     */
    private HashMap<Integer, CharSequence>      textForResourceMap  = new HashMap<>();
    private HashMap<Integer, CharSequence>      hintForResourceMap  = new HashMap<>();

    @Override
    public int layoutResourceID() {
        return 0;
    }

    public int containerResourceID() {
        return 0;
    }


    @Override
    public void setID(long id) {
        this.id = id;
    }

    @Override
    public long getID() {
        return id;
    }

    public void setInputChangeListener(InputChangeListener listener) {
        this.inputChangeListener = listener;
    }

    /**
     * Passing null detaches the row so later setters only change the maps. A non-null view is
     * bound and at once refilled from them.
     */
    @Override
    public void update(View v) {
        // Attach to View
        if (v == null) {
            this.v = null;
        } else {
            this.v = v;
            this.updateChilds();
        }
    }

    @Override
    public void init(View v) {
        //nothing
    }

    public void updateTextForResourceMap(int resourceID, CharSequence text) {
        if (text == null) {
            text = "";
        }
        textForResourceMap.put(resourceID, text);
    }

    public void setText(int resourceID, CharSequence text) {
        this.updateTextForResourceMap(resourceID, text);
        // The stored hint is passed along so that writing the text does not clear an input field's
        // hint.
        CharSequence hint = this.getHint(resourceID);
        updateTextOfView(resourceID, text, hint);
    }

    public void setHint(int resourceID, CharSequence hint) {
        if (hint == null) {
            hint = "";
        }
        hintForResourceMap.put(resourceID, hint);
        CharSequence text = this.getText(resourceID);
        updateTextOfView(resourceID, text, hint);
    }

    /**
     * While attached it reads the live TextView, so it reflects what the user typed. It returns
     * null if the child is missing or not a TextView. While detached it returns the stored value,
     * which is null if none was ever set.
     */
    public CharSequence getText(int resourceID) {
        CharSequence text = null;
        if (v == null) {
            text = textForResourceMap.get(resourceID);
        } else {
            // get text from View
            View childView = v.findViewById(resourceID);
            if (childView != null && childView instanceof TextView) {
                TextView tv = (TextView) childView;
                text = tv.getText();
            }
        }
        return text;
    }

    public CharSequence getHint(int resourceID) {
        return hintForResourceMap.get(resourceID);
    }

    public String getTextString(int resourceID) {
        CharSequence text = this.getText(resourceID);
        return (text == null) ? null : new String(text.toString());
    }

    public CharSequence getTextFromResourceMap(int resourceID) {
        return textForResourceMap.get(resourceID);
    }

    public String getTextStringFromResourceMap(int resourceID) {
        CharSequence charSequence = this.getTextFromResourceMap(resourceID);
        return (charSequence == null) ? null : new String(charSequence.toString());
    }

    public String getHintString(int resourceID) {
        CharSequence text = this.getHint(resourceID);
        return (text == null) ? null : new String(text.toString());
    }


    /**
     * Button and ListViewEditText are checked before the plain TextView case; only
     * ListViewEditText gets a hint, a watcher and cursor placement. Any exception is swallowed,
     * and without a view nothing happens.
     */
    public void updateTextOfView(int resourceID, CharSequence text, CharSequence hint) {
        if(v != null) {
            View childView = v.findViewById(resourceID);
            try {
                if (childView instanceof Button) {
                    Button button = (Button) childView;
                    button.setText(text);
                } else if (childView instanceof ListViewEditText) {
                    ListViewEditText et = (ListViewEditText) childView;
                    // Listeners are removed before setText and a new InputTextWatcher is added
                    // after it, so the text set here goes in with that watcher not attached.
                    et.removeAllTextChangedListeners();
                    et.setText(text);
                    if (hint != null) {
                        et.setHint(hint);
                    } else {
                        et.setHint("");
                    }
                    et.addTextChangedListener(new InputTextWatcher(this, resourceID, this.inputChangeListener));
                    et.setSelection(et.getText().length());
                } else if (childView instanceof TextView) {
                    TextView tv = (TextView) childView;
                    tv.setText(text);
                }
            } catch (Exception ex) {
                // do nothing
            }
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColorSet = true;
        this.backgroundColor    = backgroundColor;
        this.updateBackgroundColor();
    }

    public void updateBackgroundColor() {

        // Does nothing until a color has been set and the attached view has a child with the
        // container ID. updateChilds calls this again on attach, so a color set while detached is
        // applied later.
        View containerView = this.getContainerView();
        if(containerView == null || !backgroundColorSet) {
            return;
        }
        containerView.setBackgroundColor(backgroundColor);
    }

    @Override
    public void requestFocus() {
        if(v != null) {
            v.requestFocus();
        }
    }

    @Override
    public View getContainerView() {
        return (v == null)?null:v.findViewById(this.containerResourceID());
    }

    public void updateChilds() {
        for (Map.Entry<Integer, CharSequence> entry : textForResourceMap.entrySet()) {
            Integer key                         = entry.getKey();
            CharSequence value                  = entry.getValue();
            // The hint lookup unboxes the key and boxes it again; a text with no stored hint gets
            // a null hint, which updateTextOfView turns into an empty hint for input fields.
            CharSequence hint = hintForResourceMap.get(key.intValue());
            this.updateTextOfView(key, value, hint);
        }
        this.updateBackgroundColor();
    }

    /**
     * A missing view, or one that is not an EditText, throws inside the try and is silently
     * ignored.
     */
    protected void setCursorPositionToEndOfInput(int inputFieldID) {
        if(v != null) {
            try {
                EditText editText = (EditText) v.findViewById(inputFieldID);
                int position = editText.getText().length();
                editText.setSelection(position, position);
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Variant for a field the caller already holds; DegreeMinutesSecondsRow uses it when one of
     * its fields gains focus.
     */
    protected void setCursorPositionToEndOfInput(EditText editText) {
        try {
            int position = editText.getText().length();
            editText.setSelection(position, position);
        } catch (Exception e) {
            // do nothing
        }
    }

}
