/*
 * An editable coordinate row with a key label, degree, minute and second EditTexts and a two-entry
 * hemisphere spinner. Spinner position 0 stands for sign +1 and position 1 for -1. Field texts are
 * kept in the BaseTableRow maps, and the spinner position in spinnerItemPosition, so values set
 * while detached survive until update binds a view. Each update then selects the cached spinner
 * position, applies a deferred focus request, and sets length filters and InputFocusChanger
 * watchers on the fields.
 */
package nl.teltevex.topogps.table;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;

public class DegreeMinutesSecondsRow extends KeyRow implements TextWatcher, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    private EditText                degreesEditText;
    private EditText                minutesEditText;
    private EditText                secondsEditText;
    private ArrayAdapter<String>    adapter;
    private boolean                 didSetupSpinner     = false;
    /**
     * Cached spinner position. It is written by setHemisphereSign, onItemSelected and
     * getHemisphereSign, and applied to the spinner in update.
     */
    private int                     spinnerItemPosition;
    private int                     initialHemisphereSign;
    /**
     * Character limit of the degrees field; changing it through setDegreesMaxLength takes effect
     * at the next update.
     */
    private int                     degreesMaxLength    = 3;
    /**
     * Set when focus is requested while no view is attached; update then applies it to
     * requestFocusID.
     */
    private boolean                 requestFocus;
    private int                     requestFocusID;
    private SliderRowListener       sliderRowListener;
    private SpinnerRowListener      spinnerRowListener;
    /**
     * Time in milliseconds of the first deferred focus applied in update; 0 means none yet.
     * Nothing resets it.
     */
    private long                    lastFocusChange = 0;

    // Initialize
    public DegreeMinutesSecondsRow(DisplayProperties displayProperties, Context context, String key, String upperHemisphereDescription, String lowerHemisphereDescription) {
        super(displayProperties);

        this.setKey(key);

        // Holds exactly two entries, in order, which is what the position-to-sign mapping depends
        // on.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.add(upperHemisphereDescription);
        adapter.add(lowerHemisphereDescription);

        // Stores an entry for each field so that every attach writes all three fields, starting
        // empty.
        this.setDegrees("");
        this.setMinutes("");
        this.setSeconds("");
    }

    public void setSpinnerRowListener(SpinnerRowListener listener) {
        this.spinnerRowListener = listener;
    }

    @Override
    public void update(View v) {
        super.update(v);
        if(v != null) {

            // Set spinner
            Spinner spinner = (Spinner)v.findViewById(R.id.row_dms_spinner);
            spinner.setAdapter(adapter);
            // The listener is cleared while the cached position is selected and set again
            // afterwards.
            spinner.setOnItemSelectedListener(null);

            spinner.setSelection(spinnerItemPosition);

            spinner.setOnItemSelectedListener(this);

            // The first deferred request focuses the field and records the time but keeps the flag
            // set. A later update within 1000 ms focuses again and clears the flag; any later
            // update only clears it. Example: focus at t=5000, an update at 5400 focuses again,
            // while one at 6200 would not. Because lastFocusChange is never reset, only the first
            // deferred request in the row's life takes the first branch.
            if (requestFocus) {
                try {
                    TL.v(this, "REQUEST FOCUS (AUTOFOCUS)");
                    EditText editText = (EditText)v.findViewById(this.requestFocusID);
                    Date currentDate = new Date();
                    long currentTime = currentDate.getTime();
                    if (lastFocusChange == 0) {
                        editText.requestFocus();
                        lastFocusChange = currentTime;
                    } else if ((currentTime - lastFocusChange) < 1000) {
                        // only do this focus if this happened less then 1 second of last change of focus
                        editText.requestFocus();
                        requestFocus = false;
                    } else {
                        requestFocus = false;
                    }
                } catch (Exception e) {
                    // Do nothing
                }
            }

            // Runs on every attach, because filters, watchers and focus listeners belong to the
            // newly bound field views.
            this.setInputBounds(v);
        }
    }

    @Override
    public void requestFocus() {
        // By default focus goes to the minutes field.
        this.requestFocusForResourceID(R.id.row_dms_minutes);
    }

    /**
     * With no view the ID is saved for the next update; a missing field or one that is not an
     * EditText is silently ignored.
     */
    public void requestFocusForResourceID(int resourceID) {
        try {
            this.requestFocusID = resourceID;
            if(v == null) {
                requestFocus = true;
            } else {
                EditText editText = (EditText) v.findViewById(resourceID);
                editText.requestFocus();
            }
        } catch (Exception e) {
            // Do nothing
        }
    }

    protected int getMinutesMaxLength() {
        return 2;
    }

    public void setDegreesMaxLength(int length) {
        this.degreesMaxLength = length;
    }

    private void setInputBounds(View v) {
        // setFilters replaces any filters the layout set on the field, so only the length filter
        // applies.
        degreesEditText = (EditText)v.findViewById(R.id.row_dms_degrees);
        InputFilter[] degreesFilter = new InputFilter[1];
        degreesFilter[0] = new InputFilter.LengthFilter(degreesMaxLength);
        degreesEditText.setFilters(degreesFilter);
        degreesEditText.addTextChangedListener(this);
        degreesEditText.setOnFocusChangeListener(this);
        minutesEditText = (EditText)v.findViewById(R.id.row_dms_minutes);
        minutesEditText.addTextChangedListener(this);
        minutesEditText.setOnFocusChangeListener(this);
        // Each InputFocusChanger gets a field, that field's length limit and the field that
        // follows it.
        InputFocusChanger degreesFocusChanger = new InputFocusChanger(degreesEditText,degreesMaxLength,minutesEditText);
        degreesEditText.addTextChangedListener(degreesFocusChanger);
        // Skipped when the limit is not positive, as in DegreeMinutesRow, which leaves minutes
        // without a limit or a following field.
        if(this.getMinutesMaxLength() > 0) {
            try {
                secondsEditText = (EditText) v.findViewById(R.id.row_dms_seconds);
                InputFilter[] minutesFilter = new InputFilter[1];
                minutesFilter[0] = new InputFilter.LengthFilter(this.getMinutesMaxLength());
                // The minutes filter and watcher are set before the seconds field is used, so they
                // stay in place even if the seconds calls throw and the exception is swallowed.
                minutesEditText.setFilters(minutesFilter);
                InputFocusChanger minutesFocusChanger = new InputFocusChanger(minutesEditText, this.getMinutesMaxLength(), secondsEditText);
                minutesEditText.addTextChangedListener(minutesFocusChanger);
                secondsEditText.addTextChangedListener(this);
                secondsEditText.setOnFocusChangeListener(this);
            } catch (Exception e) {
                // Do nothing
            }
        }
    }

    @Override
    public int layoutResourceID(){
        return R.layout.row_dms;
    }

    @Override
    public int keyResourceID(){
        return R.id.row_dms_title;
    }

    /**
     * When attached, the cache is first refreshed from the spinner. Position 0 gives +1 and any
     * other position, including -1 for no selection, gives -1.
     */
    public int getHemisphereSign() {
        if(v != null) {
            Spinner spinner = (Spinner) v.findViewById(R.id.row_dms_spinner);
            if (spinner != null) {
                spinnerItemPosition = spinner.getSelectedItemPosition();
            }
        }
        return (spinnerItemPosition == 0)?1:-1;
    }

    public void setHemisphereSign(int sign) {

        // Any sign above zero maps to position 0; zero and negative signs map to position 1, which
        // reads back as -1.
        spinnerItemPosition = (sign > 0)?0:1;
        if(v != null) {
            Spinner spinner = (Spinner) v.findViewById(R.id.row_dms_spinner);
            if (spinner != null) {
                spinner.setSelection(spinnerItemPosition);
            }
        }
    }

    public void setDegrees(String degrees) {
        this.setText(R.id.row_dms_degrees, degrees);
    }

    public void setMinutes(String minutes) {
        this.setText(R.id.row_dms_minutes, minutes);
    }

    public void setSeconds(String seconds) {
        this.setText(R.id.row_dms_seconds, seconds);
    }

    public String getDegrees() {
        return this.getTextString(R.id.row_dms_degrees);
    }

    public String getMinutes() {
        return this.getTextString(R.id.row_dms_minutes);
    }

    public String getSeconds() {
        return this.getTextString(R.id.row_dms_seconds);
    }

    /**
     * These three callbacks are registered on the fields in setInputBounds but do nothing, so
     * typed values are only picked up through getText.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Do nothing
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Do nothing
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Do nothing
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The position is cached before the listener is told, so getHemisphereSign agrees with the
        // spinner even after the view is detached.
        spinnerItemPosition = position;
        if(spinnerRowListener != null) {
            spinnerRowListener.didSelectSpinnerItemPosition(position,id);
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Do nothing
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // move cursor to end
        TL.v(this,"FOCUS CHANGE id: " + hasFocus + " id: " + this.getID());
        // The parameter v hides the row's field v; it is the field whose focus changed, and its
        // cursor is moved to the end of its text when it gains focus.
        if(hasFocus && v instanceof EditText) {
            this.setCursorPositionToEndOfInput((EditText)v);
        }
    }
}
