/*
 * Base class for rows that have one key label. Subclasses name that label through keyResourceID.
 * It stores an optional fixed key width and reapplies it on each update. Its static helpers
 * measure key text with a default-typeface Paint and align a range of rows to the widest key.
 * alignKeyRows asks each KeyRow and DoubleKeyValueRow in the range for its suggested width, adds
 * plusWidth, rounds up, and sets the result on the KeyRow instances.
 */
package nl.teltevex.topogps.table;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import nl.teltevex.topogps.misc.DisplayProperties;

public abstract class KeyRow extends BaseTableRow {

    /**
     * Needed by getSuggestedWidthOfString to convert the 18 sp size to pixels.
     */
    protected DisplayProperties displayProperties;
    private float fontSizeInScaledPixels = 18;
    /**
     * 0 means no width has been set, and the label keeps its layout width.
     */
    private int keyWidth;

    public KeyRow(DisplayProperties displayProperties){
        super();
        this.displayProperties = displayProperties;
    }

    public void setKeyWidth(int w){
        keyWidth = w;
        updateKeyWidth();
    }

    public int getKeyWidth(){
        return keyWidth;
    }

    abstract public int keyResourceID();

    public void setKey(CharSequence key) {
        setText(keyResourceID(), key);
    }

    public CharSequence getKey() {
        return getText(keyResourceID());
    }

    public String getKeyString() {
        return getTextString(keyResourceID());
    }

    @Override
    public void update(View view) {
        super.update(view);
        if(view!=null){
            // Reapplied on every bind because a recycled view may carry another row's key width.
            updateKeyWidth();
        }
    }

    protected void updateKeyWidth(){
        if(v!=null){
            try{
                // A zero width is skipped instead of being applied, so the label is not collapsed.
                if(keyWidth!=0){
                    TextView keyTextView = (TextView)v.findViewById(keyResourceID());
                    ViewGroup.LayoutParams layoutParams = keyTextView.getLayoutParams();
                    layoutParams.width = keyWidth;
                    keyTextView.setLayoutParams(layoutParams);
                }
            }catch(Exception e){
                // NDO
            }
        }
    }

    public static void alignKeyRows(List<TableRow> tableRows, float plusWidth){
        KeyRow.alignKeyRows(tableRows, plusWidth, 0, tableRows.size());
    }

    /**
     * align the last number Rows
     * @param tableRows
     * @param plusWidth
     * @param number
     */
    public static void alignLastKeyRows(List<TableRow> tableRows, float plusWidth, int number){
        // A number larger than the list gives a negative start, which alignKeyRows clamps to 0; a
        // number of 0 gives an empty range that changes nothing.
        KeyRow.alignKeyRows(tableRows, plusWidth, tableRows.size()-number, tableRows.size());
    }

    public static void alignKeyRows(List<TableRow> tableRows, float plusWidth, int indexFrom, int indexTo){
        float envisagedWidth=0;
        // The bounds are clamped to the list, so out-of-range indices shrink the range instead of
        // throwing.
        int ix2=Math.max(0, indexFrom);
        int ix3=Math.min(indexTo, tableRows.size());
        // determine suggested widths for all rows, and select the largest
        for(int ix=ix2; ix<ix3 ; ix++){
            TableRow tableRow = tableRows.get(ix);
            if(tableRow instanceof KeyRow) {
                KeyRow keyRow = (KeyRow) tableRow;
                float suggestedKeyWidth = keyRow.getSuggestedKeyWidth();
                if (suggestedKeyWidth > envisagedWidth) {
                    envisagedWidth = suggestedKeyWidth;
                }
            }
            // DoubleKeyValueRow widths count toward the maximum, but the second loop only sets the
            // width on KeyRow instances.
            if(tableRow instanceof DoubleKeyValueRow) {
                DoubleKeyValueRow keyRow = (DoubleKeyValueRow) tableRow;
                float suggestedKeyWidth = keyRow.getSuggestedKeyWidth();
                if (suggestedKeyWidth > envisagedWidth) {
                    envisagedWidth = suggestedKeyWidth;
                }
            }
        }
        // For example, widest keys of 80 and 95 with plusWidth 10.5 give 105.5, and every KeyRow
        // gets ceil(105.5)=106. An empty range leaves all rows unchanged.
        envisagedWidth += plusWidth;
        for(int ix=ix2; ix<ix3 ; ix++){
            TableRow tableRow = tableRows.get(ix);
            if(tableRow instanceof KeyRow) {
                KeyRow keyRow = (KeyRow) tableRow;
                keyRow.setKeyWidth((int)Math.ceil(envisagedWidth));
            }
        }
    }

    public int getSuggestedKeyWidth(){
        // Measures the stored key text, so it works before any view has been bound.
        String keyString = getTextStringFromResourceMap(keyResourceID());
        return getSuggestedWidthOfString(keyString);
    }

    public int getSuggestedWidthOfString(String someString){
        // returns a suitable width of the key for a given font size (scaled pixels)
        float fontSize = displayProperties.scaledPointsToPixels(fontSizeInScaledPixels);
        int suggestedWidth = 0;
        suggestedWidth = widthOfTextWidthSize(someString, fontSize);
        return suggestedWidth;
    }

    /**
     * Paint.getTextBounds gives the tight box around the drawn glyphs at this size, not the
     * advance width, so spacing before and after the text is not counted.
     */
    public static Rect boundsOfTextWithSize(String textString, float size){
        Paint mPaint = new Paint();
        mPaint.setTypeface(Typeface.DEFAULT);
        mPaint.setTextSize(size);
        Rect bounds = new Rect();
        mPaint.getTextBounds(textString, 0, textString.length(), bounds);
        return bounds;
    }

    public static int widthOfTextWidthSize(String textString, float size){
        Rect bounds = KeyRow.boundsOfTextWithSize(textString, size);
        return bounds.width();
    }

}
