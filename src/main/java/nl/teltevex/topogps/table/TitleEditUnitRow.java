/*
 * An edit row that shows a unit label just after the typed text. update attaches this row as a
 * text watcher to the input and keeps a reference to the unit view. Each text change then
 * recomputes the label's left margin from the measured width of the input, and empty input hides
 * the label.
 */
package nl.teltevex.topogps.table;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.ListViewEditText;
import nl.teltevex.topogps.misc.TL;

public class TitleEditUnitRow extends TitleEditRow implements TextWatcher
{
    private TextView    unitTextView;

    public TitleEditUnitRow(DisplayProperties displayProperties, String title, String input, boolean requestFocus)
    {
        this(displayProperties, title, input, requestFocus, -1);
    }

    public TitleEditUnitRow(DisplayProperties displayProperties, String title, String input, boolean requestFocus, long id)
    {
        // The third argument is passed to TitleEditRow as the hint, so it appears as placeholder
        // text while the input itself starts cleared.
        super(displayProperties, title, input, requestFocus, id);
    }

    public void setUnit(String unit)
    {
        setText(R.id.row_title_edit_unit, unit);
    }
    public String getUnit()
    {
        return getTextString(R.id.row_title_edit_unit);
    }

    @Override
    public int layoutResourceID()
    {
        return R.layout.row_title_edit_unit;
    }

    @Override
    public void update(View v)
    {
        super.update(v);

        if ( v != null )
        {
            try {
                View inputTextView = v.findViewById(R.id.row_title_edit_input);
                // The watcher is attached only when the input is a ListViewEditText. Any exception
                // in this block is ignored and the rest of the block is skipped.
                if (inputTextView instanceof ListViewEditText)
                {
                    ListViewEditText lvet = (ListViewEditText) inputTextView;
                    lvet.addTextChangedListener(this);
                }
                View unitTextView = v.findViewById(R.id.row_title_edit_unit);
                if (unitTextView instanceof TextView)
                {
                    this.unitTextView = (TextView) unitTextView;
                    // The unit label takes no focus, so taps and keyboard focus stay with the
                    // input field.
                    this.unitTextView.setFocusable(false);
                    this.unitTextView.setFocusableInTouchMode(false);
                    updateUnitPosition();
                }
            } catch (Exception e) {}
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {}

    @Override
    public void afterTextChanged(Editable s)
    {
        TL.v(this,"Should Update unit position");
        updateUnitPosition();
    }

    public void updateUnitPosition()
    {
        TL.v(this,"Update unit position");
        String input = getInput();
        if (input == null ||input.length() == 0 ||input.isEmpty() )
            unitTextView.setVisibility(View.INVISIBLE);
        else {
            unitTextView.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams params =
                    (RelativeLayout.LayoutParams) unitTextView.getLayoutParams();

            // The margin is 23 points in pixels plus the text width. For example, if 23 points
            // convert to 46 px and the text is 120 px wide, the label sits 166 px from the left.
            int width = getSuggestedWidthOfString(input.toString());

            params.leftMargin = displayProperties.pointsToPixels(23.0f) + width;
            unitTextView.setLayoutParams(params);
        }
    }
}
