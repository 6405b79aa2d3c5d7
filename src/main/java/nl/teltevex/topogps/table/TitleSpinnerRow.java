/*
 * A keyed row that pairs a title with a Spinner filled from the given ArrayAdapter. The chosen
 * index lives in spinnerItemPosition. update binds the adapter and restores that index, and
 * onItemSelected stores new picks and reports them, with the row's ID, to the SpinnerRowListener.
 * A title color is applied only after setTitleColor has been called.
 */
package nl.teltevex.topogps.table;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;

public class TitleSpinnerRow extends KeyRow implements OnItemSelectedListener{

	private int titleColor = Color.BLACK;
	/**
	 * While this is false, the title keeps the color from its layout.
	 */
	private boolean didSetTitleColor = false;
	private SliderRowListener sliderRowListener;
	private ArrayAdapter<String> adapter;
	private int sliderMaxValue;
	private int sliderValue;
	private int spinnerItemPosition;
	private SpinnerRowListener spinnerRowListener;

	public TitleSpinnerRow(DisplayProperties displayProperties, String title, ArrayAdapter<String> adapter, int initialSpinnerItemPosition, SpinnerRowListener spinnerRowListener) {
		super(displayProperties);
		setTitle(title);
		this.adapter = adapter;
		this.spinnerRowListener = spinnerRowListener;
		this.spinnerItemPosition = initialSpinnerItemPosition;
	}

	public void setTitleColor(int color){
		this.titleColor = color;
		this.didSetTitleColor = true;

	}

	@Override
	public void update(View v) {
		super.update(v);
		if(v!=null){
			try{
				TextView title = (TextView) v.findViewById(R.id.row_title_spinner_title);
				if(didSetTitleColor)title.setTextColor(titleColor);
				Spinner spinner = (Spinner) v.findViewById(R.id.row_title_spinner_spinner);
				// A negative stored position skips all spinner binding, so the spinner gets no
				// adapter and no listener.
				if(spinnerItemPosition>=0){
					spinner.setAdapter(adapter);
					// The listener is detached while the stored index is selected and then
					// reattached. onItemSelected also ignores a position equal to the stored one,
					// so a restore is not reported as a pick.
					spinner.setOnItemSelectedListener(null);
					spinner.setSelection(spinnerItemPosition);
					spinner.setOnItemSelectedListener(this);
				}
			}catch (Exception e){
			}
		}
	}


	@Override
	public int layoutResourceID() {
		return R.layout.row_title_spinner;
	}

	/**
	 * If the base row has a bound view with a spinner, the live selection is read from it.
	 * Otherwise, or on any exception, the last stored position is returned.
	 */
	public int getSelectedSpinnerItemPosition(){
		try{
			if(v!=null){
				Spinner spinner = (Spinner) v.findViewById(R.id.row_title_spinner_spinner);
				if(spinner!=null)return spinner.getSelectedItemPosition();
			}
		}catch (Exception e){
		}
		// backup method:
		return spinnerItemPosition;
	}

	public void setTitle(String key) {
		setKey(key);
	}

	@Override
	public int keyResourceID() {
		return  R.id.row_title_spinner_title;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
		// Repeats of the stored position are dropped, so the listener only hears real changes.
		if(position==spinnerItemPosition)return;
		this.spinnerItemPosition = position;
		if(spinnerRowListener!=null){
			spinnerRowListener.didSelectSpinnerItemPosition(position, getID());
			TL.v(this, "SPINNER ROW SELECTED pos:"+position);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
