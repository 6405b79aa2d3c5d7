/*
 * Wraps one centered, orange, two-line Button in a LinearLayout and reports its clicks to a
 * TopoButtonListener as the id set through setTopoButtonID(). addChildViews() must run to attach
 * the button. setLayoutParams() sizes the button to its content whenever the container is sized.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PurchaseButton extends LinearLayout implements View.OnClickListener{
	private Button button;
	private TextView label;
	private TopoButtonListener topoButtonListener;
	private int topoButtonID;

	public PurchaseButton(Context context) {
		super(context);
		this.setGravity(Gravity.CENTER);
        this.button = new Button(context);
        // The wrapper itself handles clicks and forwards them with topoButtonID, so a listener
        // must be set before the button is pressed.
        button.setOnClickListener(this);
        button.setBackgroundColor(0xffe06d1e);
        button.setTextColor(0xffffffff);
        button.setMaxLines(2);
        button.setLines(2);
	}
	
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams){
		super.setLayoutParams(layoutParams);
		LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(buttonLayoutParams);
	}
	
	public void addChildViews(){
		this.addView(button);
	}

	public void setTopoButtonID(int topoButtonID) {
		this.topoButtonID = topoButtonID;
	}

	public void setTopoButtonListener(TopoButtonListener topoButtonListener) {
        this.topoButtonListener = topoButtonListener;
	}
	
	public Button getButton(){
		return this.button;
	}
	
	public TextView getLabel(){
		return this.label;
	}

	@Override
	public void onClick(View v) {
		topoButtonListener.onTopoButtonClicked(topoButtonID);
	}

}
