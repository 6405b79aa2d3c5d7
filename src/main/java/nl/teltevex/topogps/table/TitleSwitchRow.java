/*
 * A table row with a title and an on/off Switch. The state lives in switchState. update pushes it
 * into the Switch and registers this row as the listener. onCheckedChanged writes toggles back and
 * reports them, with the row's ID, to an optional SwitchRowListener.
 */
package nl.teltevex.topogps.table;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.Switch;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;

public class TitleSwitchRow extends BaseTableRow implements OnCheckedChangeListener{

	private SwitchRowListener switchRowListener;
	private boolean switchState;
	private int textColor = Color.BLACK;
	/**
	 * While this is false, the title keeps the color from its layout.
	 */
	private boolean didSetTextColor = false;

	public TitleSwitchRow(String title, boolean initialSwitchState, long id){
		setTitle(title);
		setID(id);
		this.switchState = initialSwitchState;
	}

	public void setSwitchRowListener(SwitchRowListener listener){
		switchRowListener = listener;
	}

	public void setTextColor(int color){
		this.textColor = color;
		this.didSetTextColor = true;

	}

	@Override
	public void update(View v){
		super.update(v);
		if(v!=null){
			try{
				Switch sw = (Switch) v.findViewById(R.id.row_title_switch_switch);
				// The Switch is checked before the listener is attached. On a view not yet wired,
				// restoring the state therefore does not call onCheckedChanged.
				sw.setChecked(this.switchState);
				sw.setOnCheckedChangeListener(this);
				if(didSetTextColor){
					TextView title = (TextView) v.findViewById(R.id.row_title_switch_title);
					title.setTextColor(textColor);
				}
			}catch (Exception e){
			}
		}
	}


	@Override
	public int layoutResourceID(){
		return R.layout.row_title_switch;
	}

	@Override
	public int containerResourceID(){
		return R.id.row_title_switch_container;
	}

	public void setTitle(String key){
		setText(R.id.row_title_switch_title, key);
	}

	public boolean getSwitchState(){
		return this.switchState;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// isChecked is stored before the listener is called, so getSwitchState already returns the
		// new value inside the callback.
		this.switchState = isChecked;
		if(this.switchRowListener!=null)this.switchRowListener.didChangeSwitchState(this.switchState, getID());
	}
}
