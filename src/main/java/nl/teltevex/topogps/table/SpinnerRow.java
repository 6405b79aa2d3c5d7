/*
 * A table row with a Spinner backed by a given ArrayAdapter. The chosen position is kept in the
 * row, so update can restore it when a view is rebound. onItemSelected stores each new position
 * and reports it, with the row ID, to a SpinnerRowListener.
 */
package nl.teltevex.topogps.table;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.TL;

@SuppressWarnings("unused")
public class SpinnerRow extends BaseTableRow implements AdapterView.OnItemSelectedListener{

    private ArrayAdapter<String> adapter;
    private SpinnerRowListener spinnerRowListener;
    /**
     * Last known selection; update restores it and getSelectedSpinnerItemPosition falls back to
     * it.
     */
    private int spinnerItemPosition;
    private int sliderValue;
    private int sliderMaxValue;
    private SliderRowListener sliderRowListener;

    public SpinnerRow(ArrayAdapter<String> adapter, int initialSpinnerItemPosition, SpinnerRowListener spinnerRowListener){
        this.adapter = adapter;
        this.spinnerRowListener = spinnerRowListener;
        this.spinnerItemPosition = initialSpinnerItemPosition;
    }

    @Override
    public void update(View view) {
        super.update(view);
        if(view!=null) {
            try {
                Spinner spinner = (Spinner) view.findViewById(R.id.row_spinner_spinner);
                // A negative position skips the setup, leaving the spinner without this adapter or
                // listener.
                if(spinnerItemPosition>=0) {
                    spinner.setAdapter(adapter);
                    // The listener is taken off while the stored position is set and put back
                    // after, so setSelection runs with no listener attached.
                    spinner.setOnItemSelectedListener(null);
                    spinner.setSelection(spinnerItemPosition);
                    spinner.setOnItemSelectedListener(this);
                }
            } catch (Exception e) {
                // NDO
            }
        }
    }


    @Override
    public int layoutResourceID() {
        return R.layout.row_spinner;
    }

    public int getSelectedSpinnerItemPosition() {
        try{
            if(v!=null){
                Spinner spinner = (Spinner) v.findViewById(R.id.row_title_spinner_spinner);
                if(spinner != null){
                    return spinner.getSelectedItemPosition();
                }
            }
        }catch(Exception e){
            // NDO
        }
        // Falls back to the stored position when there is no view, no spinner is found or the
        // lookup throws.
        return spinnerItemPosition;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stored before notifying, so a rebind after this choice restores it even with no
        // listener.
        this.spinnerItemPosition = position;
        if(spinnerRowListener != null){
            spinnerRowListener.didSelectSpinnerItemPosition(position, getID());
            TL.v(this, "SPINNER ROW SELECTED pos:" +  position);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
