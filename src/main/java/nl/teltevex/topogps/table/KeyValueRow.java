/*
 * A key/value row built on KeyRow. Key and value text are set through setText. Selectability,
 * clickable links, colours and container gravity are stored in fields and applied to the bound
 * view in update, so setters called later take effect on the next bind. Colours are only applied
 * after their setter has been called, so otherwise the layout's colours stay.
 */
package nl.teltevex.topogps.table;

import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

@SuppressWarnings("unused")
public class KeyValueRow extends KeyRow
{

    /*
     * 
     * NOTE
     * This table row contains a key and a value
     * Example: 
     * Key: xxxx 
     * Value: yyyyyyyy
     * 
     */

    private int valueColor;
    private int keyColor;
    private boolean keySelectable = false;
    private boolean valueSelectable = false;
    private boolean clickableLinks = false;
    /**
     * These flags tell an explicit colour apart from the default 0, so an unset colour never
     * overwrites the layout's colour.
     */
    private boolean didSetKeyColor = false;
    private boolean didSetValueColor = false;
    /**
     * Vertical centring is the default until setGravity changes it.
     */
    private int containerGravity = Gravity.CENTER_VERTICAL;

    public KeyValueRow(){
        // Leaves displayProperties null, so this row can't be measured for key alignment.
        super(null);
    }

    public KeyValueRow(DisplayProperties displayProperties, CharSequence key, CharSequence value, long id){
        this(displayProperties, key, value, 0, id);
    }

    public KeyValueRow(DisplayProperties displayProperties, CharSequence key, CharSequence value, int keyWidth, long id){
        super(displayProperties);
        setKey(key);
        setValue(value);
        setID(id);
        // A keyWidth of 0 is stored but not applied, so the layout width stays.
        setKeyWidth(keyWidth);
    }

    public void setKeySelectable(boolean bool){
        keySelectable = bool;
    }

    public void setValueSelectable(boolean bool){
        valueSelectable = bool;
    }

    /**
     * Sets key and value together.
     */
    public void setSelectable(boolean bool){
        setValueSelectable(bool);
        setKeySelectable(bool);
    }

    /**
     * Set before the next update so link spans in the value respond to taps through
     * LinkMovementMethod.
     */
    public void setAllowClickableLinks(boolean bool){
        clickableLinks = bool;
    }

    public void setGravity(int gravity){
        containerGravity = gravity;
    }

    @Override
    public void update(View view){
        super.update(view);
        if(view!=null){
            // All views are cast inside the try, so a layout missing any of these IDs makes the
            // remaining settings be skipped without an error.
            try{
                LinearLayout container = (LinearLayout)view.findViewById(R.id.row_keyvalue_container);
                container.setGravity(containerGravity);
                TextView keyTextView = (TextView)view.findViewById(R.id.row_keyvalue_key);
                keyTextView.setTextIsSelectable(keySelectable);
                if(didSetKeyColor) keyTextView.setTextColor(keyColor);
                TextView valueTextView = (TextView)view.findViewById(R.id.row_keyvalue_value);
                if(clickableLinks) valueTextView.setMovementMethod(LinkMovementMethod.getInstance());
                valueTextView.setTextIsSelectable(valueSelectable);
                if(didSetValueColor) valueTextView.setTextColor(valueColor);
            }catch(Exception e){
                // NDO
            }
        }
    }

    @Override
    public int layoutResourceID() {
        return R.layout.row_keyvalue;
    }

    @Override
    public int containerResourceID(){
        return R.id.row_keyvalue_container;
    }

    @Override
    public int keyResourceID() {
        return R.id.row_keyvalue_key;
    }

    public void setValue(CharSequence value) {
        setText(R.id.row_keyvalue_value, value);
    }

    public void setKeyColor(int color){
        keyColor = color;
        didSetKeyColor = true;
    }

    public void setValueColor(int color){
        valueColor = color;
        didSetValueColor = true;
    }
}
