/*
 * A table row that shows two key/value pairs. The text is set through the row's setText calls. The
 * two key labels can be forced to one shared width. getSuggestedKeyWidth measures both keys at an
 * 18 sp font. KeyRow.alignKeyRows uses that measurement when it picks a common width for a range
 * of rows. update reapplies the width every time a view is bound.
 */
package nl.teltevex.topogps.table;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

@SuppressWarnings("unused")
public class DoubleKeyValueRow extends BaseTableRow{

    /**
     * Width in pixels given to both key labels; 0 means the layout's own width is left untouched.
     */
    private int keyWidth;
    private DisplayProperties displayProperties;
    /**
     * Font size used only for measuring keys in getSuggestedKeyWidth, not for drawing them.
     */
    private float fontSizeInScaledPixels = 18;

    public DoubleKeyValueRow(){
        super();
    }

    /**
     * displayProperties must be set here for getSuggestedKeyWidth to work, because the no-argument
     * constructor leaves it null.
     */
    public DoubleKeyValueRow(DisplayProperties displayProperties, String key1, String value1, String key2, String value2, long id){
        this.displayProperties = displayProperties;
        setKey1(key1);
        setValue1(value1);
        setKey2(key2);
        setValue2(value2);
        setID(id);
    }

    /**
     * Stores the width and applies it at once if v is non-null; otherwise it takes effect on the
     * next update.
     */
    public void setKeyWidth(int w){
        keyWidth = w;
        updateKeyWidth();
    }

    public int getKeyWidth(){
        return keyWidth;
    }

    @Override
    public int layoutResourceID() {
        return R.layout.row_doublekeyvalue;
    }

    public void setKey1(String key) {
        setText(R.id.row_doublekeyvalue_key1, key);
    }

    public void setValue1(String value) {
        setText(R.id.row_doublekeyvalue_value1, value);
    }

    public void setKey2(String key) {
        setText(R.id.row_doublekeyvalue_key2, key);
    }

    public void setValue2(String value) {
        setText(R.id.row_doublekeyvalue_value2, value);
    }

    @Override
    public void update(View view) {
        super.update(view);
        if(view!=null){
            // A recycled view can arrive with another row's label widths, so the stored width is
            // reapplied on each bind.
            updateKeyWidth();
        }
    }

    /**
     * Both key labels get the same width, so values in the two pairs line up.
     */
    protected void updateKeyWidth(){
        updateKeyWidth(R.id.row_doublekeyvalue_key1);
        updateKeyWidth(R.id.row_doublekeyvalue_key2);
    }

    protected void updateKeyWidth(int keyResourceID){
        if(v!=null){
            try{
                // A zero width is skipped, so the label keeps whatever width the view already has.
                // Any failure, such as a missing or non-TextView label, is swallowed.
                if(keyWidth!=0){
                    TextView keyTextView = (TextView)v.findViewById(keyResourceID);
                    ViewGroup.LayoutParams layoutParams = keyTextView.getLayoutParams();
                    layoutParams.width = keyWidth;
                    keyTextView.setLayoutParams(layoutParams);
                }
            }catch(Exception e){
                // NDO
            }
        }
    }


    /**
     * Measures the stored text of each key with KeyRow.widthOfTextWidthSize and returns the larger
     * one. For example, keys measuring 72 and 90 pixels give 90.
     */
    public int getSuggestedKeyWidth(){
        // returns the width of the wider of both keys for the given font size (scaled pixels)
        float fontSize = displayProperties.scaledPointsToPixels(fontSizeInScaledPixels);
        int suggestedWidth1 = KeyRow.widthOfTextWidthSize(getTextStringFromResourceMap(R.id.row_doublekeyvalue_key1), fontSize);
        int suggestedWidth2 = KeyRow.widthOfTextWidthSize(getTextStringFromResourceMap(R.id.row_doublekeyvalue_key2), fontSize);
        return Math.max(suggestedWidth1, suggestedWidth2);
    }

}
