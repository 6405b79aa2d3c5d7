/*
 * Draws a thin crosshair through the centre of its canvas and starts out invisible.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import nl.teltevex.topogps.misc.DisplayProperties;

public class MapCenterIndicator extends View {
	
	
	Paint paint = new Paint();
	
	public MapCenterIndicator(Context context, DisplayProperties displayProperties) {
		super(context);
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(displayProperties.pointsToPixelsF(1));

		setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void draw(Canvas canvas) {
		int h = canvas.getHeight();
		int w = canvas.getWidth();
		// Each line stops 1/24 of the size short of the centre on both sides; on a 240 px tall
		// canvas the vertical pieces run from 0 to 110 and from 130 to 240.
		canvas.drawLine(w/2,0,w/2, h*11/24, paint);
		canvas.drawLine(w/2,h*13/24,w/2, h, paint);

		canvas.drawLine(0,h/2,w*11/24, h/2, paint);
        canvas.drawLine(w*13/24,h/2,w, h/2, paint);
	}	
}
