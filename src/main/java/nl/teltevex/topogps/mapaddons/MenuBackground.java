/*
 * Draws the translucent panel of the slide-out menu and lays its buttons out in a row. The
 * constructor creates buttons for maps, waypoints, search, plan, camera and more, with ids 2, 3,
 * 4, 5, 7 and 12; the camera button is created only when the device reports a camera.
 * setLayoutParams() then spaces the buttons evenly across the display width, and addChildViews()
 * attaches each one and its label. Three dots on the left edge mark the swipe strip.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.view.ViewGroup;

import com.jalralio.layouts.FixedLayout;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

public class MenuBackground extends FixedLayout {
	private ArrayList<TopoButton> buttons;
	private float roundedRadius;
	private float circleRadius;
	Paint paint;
	RectF rect;
	private int width;
	private int height;
	private int displayWidth;
	
	public MenuBackground(Context context,
			DisplayProperties dp) {
		super(context);
		Resources resources = context.getResources();
		this.paint = new Paint();
		this.paint.setStyle(Style.FILL);
		rect = new RectF();
		rect.left = 0;
		rect.top = 0;
		roundedRadius = dp.pointsToPixelsF(8);
		circleRadius  = dp.pointsToPixelsF(2.5f);
		setWillNotDraw(false);

		this.buttons = new ArrayList<TopoButton>();
		TopoButton button = new TopoButton(context,dp,2,resources.getString(R.string.menu_maps));
		buttons.add(button);
		button = new TopoButton(context,dp,3,resources.getString(R.string.menu_waypoints));
		buttons.add(button);
		button = new TopoButton(context,dp,4,resources.getString(R.string.menu_search));
		buttons.add(button);
		button = new TopoButton(context,dp,5,resources.getString(R.string.menu_plan));
		buttons.add(button);
        if ( context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) ) {
        	button = new TopoButton(context,dp,7,resources.getString(R.string.menu_camera));
        	buttons.add(button);
        }
		button = new TopoButton(context,dp,12,resources.getString(R.string.menu_more));
		buttons.add(button);
		displayWidth = dp.getDisplayWidth();
		
	}
	
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams){
		super.setLayoutParams(layoutParams);
		this.width  = layoutParams.width;
		this.height = layoutParams.height;
		int buttonHeight = this.height;
		int buttonWidth  = (int)Math.round(1.1*buttonHeight);
		// Each button gets an equal slot after the corner radius, is centered in it, and is 1.1
		// times as wide as tall. For example, display 1080, radius 24, six buttons and height 100
		// give dx 176, width 110 and first x 33+24 = 57.
		int dx = (displayWidth - (int)roundedRadius)/buttons.size();
		int f  = (dx-buttonWidth);
		int x = f/2+(int)roundedRadius;
		for (TopoButton button : buttons){
			LayoutParams pars = new FixedLayout.LayoutParams(buttonWidth,buttonHeight,x,0);
			button.setLayoutParams(pars);
			x = x + dx;
		}
	}
	
	
	public void setTopoButtonListener(TopoButtonListener topoButtonListener){
		for (TopoButton button : buttons){
			button.setTopoButtonListener(topoButtonListener);
		}
	}
	
	public void addChildViews(){
		for (TopoButton button : buttons){
			this.addView(button);
			button.addLabel();
		}		
	}
	
	@Override
	public void onDraw(Canvas canvas){
		int h = canvas.getHeight();
		int w = canvas.getWidth();
		paint.setColor(0xbf323232);
		rect.bottom = h;
		// Extending the rectangle two radii past the right edge leaves only the left corners
		// rounded on screen.
		rect.right  = w+2.f*roundedRadius;
		canvas.drawRoundRect(rect, roundedRadius, roundedRadius, paint);
		paint.setColor(0xffcccccc);
		// Three dots at a quarter, half and three quarters of the height, two and a half radii
		// from the left edge.
		float cx = circleRadius*2.5f;
		canvas.drawCircle(cx, h/4.f, circleRadius, paint);
		canvas.drawCircle(cx, h*2/4.f, circleRadius, paint);
		canvas.drawCircle(cx, h*3/4.f, circleRadius, paint);
	}
}
