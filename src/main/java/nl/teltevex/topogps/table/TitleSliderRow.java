/*
 * A keyed row with a title and a SeekBar; the slider's range and position are kept in fields. The
 * setters change only those fields. update pushes the maximum and the value into the SeekBar and
 * registers this row as its change listener. Drags then write back into sliderValue and are passed
 * on, with the row's ID, to an optional SliderRowListener.
 */
package nl.teltevex.topogps.table;

import android.view.View;
import android.widget.SeekBar;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

public class TitleSliderRow extends KeyRow implements SeekBar.OnSeekBarChangeListener{

	protected int sliderMaxValue;
	protected int sliderValue;
	protected SliderRowListener sliderRowListener;

	public TitleSliderRow(final DisplayProperties displayProperties, final String title, final int maxValue, final long id){
		super(displayProperties);
		setTitle(title);
		setID(id);
		setSliderMaxValue(maxValue);
	}

	/**
	 * Without an explicit maximum the slider runs from 0 to 100.
	 */
	public TitleSliderRow(final DisplayProperties displayProperties, final String title, final long id){
		super(displayProperties);
		setTitle(title);
		setID(id);
		setSliderMaxValue(100);
	}

	@Override
	public int keyResourceID() {
		return R.id.row_title_slider_title;
	}

	@Override
	public void update(View v){
		super.update(v);
		if(v!=null){
			// The maximum is set before the progress because SeekBar clamps progress to its
			// current max. With max 200 and value 150, setting max first keeps 150 instead of
			// cutting it to the old limit.
			final SeekBar sb = (SeekBar) v.findViewById(R.id.row_title_slider_slider);
			sb.setMax(sliderMaxValue);
			sb.setProgress(sliderValue);
			// The listener is attached after setProgress. On a view not yet wired, the restore
			// therefore does not reach onProgressChanged.
			sb.setOnSeekBarChangeListener(this);
		}
	}


	public void setSliderMaxValue(final int value){
		this.sliderMaxValue = value;
	}

	/**
	 * This only stores the value; the SeekBar shows it after the next update.
	 */
	public void setSliderValue(final int value){
		this.sliderValue = value;
	}

	public void setSliderRowListener(SliderRowListener sliderRowListener){
		this.sliderRowListener = sliderRowListener;
	}

	public int getSliderValue(){
		return sliderValue;
	}

	@Override
	public int layoutResourceID(){
		return R.layout.row_title_slider;
	}

	@Override
	public int containerResourceID(){
		return R.id.row_title_slider_container;
	}

	public void setTitle(final String key){
		setText(R.id.row_title_slider_title, key);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// fromUser is not checked, so programmatic changes are reported to the listener as well.
		sliderValue = progress;
		if(sliderRowListener!=null)sliderRowListener.didChangeSliderValue(progress, getID());
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
