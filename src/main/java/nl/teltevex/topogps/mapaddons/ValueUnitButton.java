/*
 * Shows a numeric reading on a map button as a right-aligned value, with a small unit text and a
 * description in a box to its right. setType chooses how the value is formatted and which unit
 * text appears, and setValue reformats the value; NaN shows a placeholder. Label positions are
 * computed only in setLayoutParams, from pixel sizes fixed in the constructor. The three labels
 * appear once addChildViews attaches them.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralio.layouts.FixedLayout;

import java.util.Locale;

import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.MeasureFormatter;

public class ValueUnitButton extends BaseTopoButton {

    public static final int TYPE_SPEED      = 0;
    public static final int TYPE_LENGTH     = 1;
    public static final int TYPE_TIME       = 2;
    public static final int TYPE_ALTITUDE   = 3;

    private TextView valueLabel;
    private TextView unitLabel;
    private TextView descLabel;

    /**
     * Holds one of the TYPE_ constants. It starts at 0, which is TYPE_SPEED, but the unit label
     * stays empty until setType runs updateUnits.
     */
    private int type;

    private int marginWidth;
    private int unitWidth;
    private int textHeight;

    /**
     * NaN means there is no reading yet, and updateValue shows a placeholder for it.
     */
    private double value = Double.NaN;

    private DisplayProperties displayProperties;


    public ValueUnitButton(Context context, DisplayProperties displayProperties, int buttonType) {
        super(context, buttonType);

        this.displayProperties = displayProperties;

        // These pixel sizes are fixed here. setTextHeight can change textHeight later, but only
        // the next setLayoutParams call uses the new value.
        unitWidth = displayProperties.pointsToPixels(30);
        marginWidth = displayProperties.pointsToPixels(4);
        textHeight = displayProperties.pointsToPixels(22);

        valueLabel = new TextView(context);
        unitLabel = new TextView(context);
        descLabel = new TextView(context);

        valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        valueLabel.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        valueLabel.setTextColor(Color.WHITE);
        valueLabel.setMaxLines(1);

        unitLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        unitLabel.setGravity(Gravity.BOTTOM);
        unitLabel.setTextColor(Color.WHITE);
        unitLabel.setMaxLines(1);


        descLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        descLabel.setGravity(Gravity.TOP);
        descLabel.setTextColor(Color.WHITE);
        descLabel.setMaxLines(1);

    }

    public void setType(int _type) {
        type = _type;
        // The units are updated first, then the value is reformatted by the new type's rule.
        updateUnits();
        updateValue();
    }

    public void setValue(double _value) {
        value = _value;
        updateValue();
    }

    @SuppressWarnings("WeakerAccess")
    public void setValueLabelTextSize(int pixels) {
        valueLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,pixels);
    }

    /**
     * Takes points, not pixels, and converts them; it affects layout only at the next
     * setLayoutParams call.
     */
    public void setTextHeight(int px) {
        textHeight = displayProperties.pointsToPixels(px);
    }

    public void setDescription(String desc) {
        descLabel.setText(desc);
    }


    private void updateValue() {

        if (Double.isNaN(value)) {
            valueLabel.setText("-.-");
        }

        else {
            // A type outside the four constants leaves the text empty.
            String text = "";
            switch (type) {

                case TYPE_LENGTH:
                    // Rounds to one decimal before formatting, so 2.345 becomes 23.45, then 23,
                    // then 2.3. The default locale may print a comma as the decimal separator.
                    text = String.format(Locale.getDefault(), "%.1f", Math.round(value*10)/10.0);
                    break;
                case TYPE_SPEED:
                    // m/s to km/h
                    text = String.format(Locale.getDefault(), "%.1f", Math.round(value*10*3.6)/10.0);
                    break;
                case TYPE_TIME:
                    text = MeasureFormatter.formatTime(value);
                    break;
                case TYPE_ALTITUDE:
                    // Rounded to a whole number, so 12.6 prints as 13.
                    text = String.format(Locale.getDefault(), "%d",(int)Math.round(value));
                    break;
            }
            valueLabel.setText(text);
        }
    }




    private void updateUnits() {

        // A type outside the four constants clears the unit text.
        String unitString = "";

        switch (type) {
            case TYPE_LENGTH:
                unitString = "km";
                break;
            case TYPE_SPEED:
                unitString = "km/h";
                break;
            case TYPE_TIME:
                unitString = "h:m";
                break;
            case TYPE_ALTITUDE:
                unitString = "m";
                break;
        }

        unitLabel.setText(unitString);

    }



    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);

        int w = layoutParams.width;
        int h = layoutParams.height;

        // With w = 200, unitWidth = 60 and marginWidth = 8, the value label spans 0 to 132 at full
        // height, leaving an 8 px gap. The unit box spans 140 to 200 and is centred vertically at
        // textHeight tall.
        FixedLayout.LayoutParams lpValueText = new FixedLayout.LayoutParams(w - unitWidth - marginWidth, h, 0,0);
        valueLabel.setLayoutParams(lpValueText);

        FixedLayout.LayoutParams lpUnitText = new FixedLayout.LayoutParams(unitWidth, textHeight, w - unitWidth, (h - textHeight)/2);
        unitLabel.setLayoutParams(lpUnitText);

        // The description shares the unit box. Its top gravity against the unit's bottom gravity
        // keeps the two texts apart vertically.
        descLabel.setLayoutParams(lpUnitText);


    }


    /**
     * The order sets drawing order, so later children are drawn over earlier ones.
     */
    public void addChildViews() {
        addView(valueLabel);
        addView(unitLabel);
        addView(descLabel);
    }



    @Override
    public void setButtonColor(int color) {
        valueLabel.setTextColor(color);
        descLabel.setTextColor(color);
        unitLabel.setTextColor(color);
    }


}
