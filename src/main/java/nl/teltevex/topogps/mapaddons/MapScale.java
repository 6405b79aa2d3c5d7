/*
 * Draws a map scale bar whose pixel length stands for a rounded real distance, with that distance
 * printed as a centered label. update() measures the ground distance across the view's width along
 * the bottom of the visible map rectangle. It rounds that distance down to a 1, 2 or 5 step,
 * converts it back to pixels with pixelsDistance() and repositions the labels. onDraw() then
 * strokes the bar from the stored lineWidth. setLayoutParams() must run before update(), because
 * the width and height it records drive both the measurement and the label frames, and init() must
 * run once to attach the labels.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralio.layouts.FixedLayout;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.coordinate.Distances;
import nl.teltevex.topogps.misc.DisplayProperties;

public class MapScale extends FixedLayout{
	/**
	 * Five copies of the same text: indices 0 to 3 are white and shifted one point down, up, right
	 * and left, and index 4 is black and unshifted. Being added last, index 4 is drawn above the
	 * others, so the text reads as black with a white outline.
	 */
	private ArrayList<TextView> labels;
	public static final int ALIGNMENT_RIGHT   = 0;
	public static final int ALIGNMENT_LEFT 	  = 1;
	private int alignment = ALIGNMENT_RIGHT;
	private Coordinate coordinateConverter;
	private Distances distances;
	DisplayProperties displayProperties;
	private int width;
	private int height;
	/**
	 * Pixel length of the bar, set by update(); while it is zero or negative, onDraw() draws
	 * nothing.
	 */
	private double lineWidth;
	private Paint paint;
	private Path path;
	private double centerX;
	/**
	 * Pixels subtracted from every label's y position, moving the text upward.
	 */
	private int verticalLabelOffset;
	
	
	public MapScale(Context context, Coordinate coodinateConverter, DisplayProperties displayProperties){
		super(context);
		this.coordinateConverter = coodinateConverter;
		this.distances = new Distances(this.coordinateConverter);
		this.displayProperties = displayProperties;
		this.labels = new ArrayList<TextView>();
		for (int i = 0; i<5; i++){
			TextView label = new TextView(context);
			int color = 0xffffffff;
			if (i==4){
				color = 0xff000000;
			}
			setupLabel(label,color);
			labels.add(label);
		}
		this.paint = new Paint();
		this.paint.setStrokeJoin(Join.ROUND);
		this.paint.setStyle(Style.STROKE);
		
		this.path = new Path();
		setWillNotDraw(false);
	}
	
	public void setVerticalLabelOffset(int offset){
		this.verticalLabelOffset = offset;
	}
	
	private void setupLabel(TextView label, int color){
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
		label.setText("");
		label.setPadding(0, 0, 0, 0);
		label.setGravity(Gravity.CENTER);
		label.setTextColor(color);
	}
	
	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams){
		this.width  = layoutParams.width;
		this.height = layoutParams.height;
		super.setLayoutParams(layoutParams);
		layoutLabelsWithXoffset(0);
	}

	
	private void layoutLabelsWithXoffset(int xOffset){
		int dx = 0;
		int dy = 0;
		for (int i=0; i<5; i++){
			switch (i){
				case 0:
					dx = 0;
					dy = 1;
					break;
				case 1:
					dx = 0;
					dy = -1;
					break;
				case 2:
					dx = 1;
					dy = 0;
					break;
				case 3:
					dx = -1;
					dy = 0;
					break;
				case 4:
					dx = 0;
					dy = 0;
					break;
			}
			// Each label frame is as large as the whole scale with centered text, so xOffset moves
			// the text center to the bar center, and dx and dy add the one-point outline shift.
			int x = displayProperties.pointsToPixels(dx)+xOffset;
			int y = displayProperties.pointsToPixels(dy)-verticalLabelOffset;
			LayoutParams lp = new FixedLayout.LayoutParams(width,height,x,y);
			TextView label = labels.get(i);
			label.setLayoutParams(lp);
			label.setGravity(Gravity.CENTER);
		}
	}
	
	
	public void init(){
		// add the labels
		for (TextView label : labels){
			this.addView(label);
		}
	}
	
	public void update(DBRect xyRect, double scale){
		DBPoint xL = new DBPoint();
		DBPoint xR = new DBPoint();
		// Map units per pixel are 1/scale, so xL lies width-2 pixels left of the visible
		// rectangle's right edge, on its bottom edge.
		xL.x = xyRect.right - (width-2)/scale;
		xL.y = xyRect.bottom;; 
		xR.x = xyRect.right;
		xR.y = xyRect.bottom;
		double distance  = distances.xyDistance(xL,xR);

		// Rounds down to the 1, 2, 5 series. For example, distance 3.7 gives 10^0 = 1; 5 is not
		// below 3.7 but 2 is, so the result is 2 km. Distance 0.37 gives 0.1, then 0.2, shown as
		// 200 m. The result never exceeds distance.
		double pdistance = Math.pow(10, Math.floor(Math.log10(distance)));
		if ((5*pdistance)<distance){
			pdistance = pdistance*5.0;
		}
		else if ((2*pdistance)<distance){
			pdistance = pdistance*2.0;
		}
		
		// The bar length is recomputed for the rounded distance, so it comes out at most about
		// width-2 pixels.
		this.lineWidth = pixelsDistance(pdistance, xyRect, scale);
		this.centerX = 0;
		switch (this.alignment){ 
		    // centerX keeps the bar one pixel from the aligned edge; the label offset is then
		    // measured from the view's middle.
		    case ALIGNMENT_LEFT: centerX = 1+lineWidth/2;
		                         break;
		    case ALIGNMENT_RIGHT:centerX = width-1-lineWidth/2;
								 break;
		}
		layoutLabelsWithXoffset((int)Math.round(centerX-width/2));
		// Distances are in kilometres; values below 1 are shown in metres, so 0.2 becomes "200 m".
		if (pdistance>=1){
			setLabelsText(String.format("%.0f km",pdistance));
		}
		else{
			setLabelsText(String.format("%.0f m",pdistance*1000));
		}
		
		// postInvalidate() schedules onDraw() and may also be called from a non-UI thread.
		postInvalidate();
	}
	
	private void setLabelsText(String text){
		for (TextView label : labels){
			label.setText(text);
		}
	}
	
	/**
	 * Returns how many pixels a distance in kilometres spans from the bottom-left corner of
	 * xyRect. The corner is converted to WGS, and its y is shifted by a degree offset derived from
	 * distance and the cosine of its x. The shifted point is then converted back, and the x
	 * difference times scale gives pixels.
	 */
	public double pixelsDistance(double distance, DBRect xyRect, double scale){
		DBPoint xL = new DBPoint();
		xL.x = xyRect.left;
		xL.y = xyRect.bottom;
		DBPoint wgsL = coordinateConverter.xy2wgs(xL) ;
		DBPoint wgsR = wgsL;
		double dlng = distance/(40074.1558891914*Math.cos(wgsL.x*Math.PI/180))*360;
		wgsR.y = wgsR.y + dlng;
		DBPoint xR = coordinateConverter.wgs2xy(wgsR);
		return (xR.x-xL.x)*scale;
	}
	
	
	@Override
	public void onDraw(Canvas canvas){
		if (this.lineWidth<=0){
			return;
		}
		// The bar sits one point in from the aligned edge, and x1 to x2 leaves a gap in the
		// horizontal line about four text sizes plus ten pixels wide around the label.
		float offset = displayProperties.pointsToPixelsF(1f);
		float xL = offset;
		float xC = offset;
		float xR = offset;
		if (this.alignment == ALIGNMENT_RIGHT){
			xL = (float)(width-offset-lineWidth);
			xC = (float)(width-offset-lineWidth/2);
			xR = width - offset;
		}
		if (this.alignment == ALIGNMENT_LEFT){
			xR = (float)(offset+lineWidth);
			xC = (float)(offset+lineWidth/2);
		}
		
		float y  = height/2f;
		// End ticks run from three points below the top to three points above the bottom.
		float yb = displayProperties.pointsToPixelsF(3f);
		float yt = height-yb;
		float labelsize = 4f*labels.get(0).getTextSize();
		float x1 = xC-labelsize/2f-5f;
		float x2 = xC+labelsize/2f+5f;
		float dens = displayProperties.getPixelDensity();
		
		// The first pass strokes a white path two density-pixels wide, with ticks one
		// density-pixel longer at each end. The second pass draws the same shape in black at half
		// width on top, giving a black bar with a white outline.
		paint.setColor(0xffffffff);
		paint.setStrokeWidth(2f*dens);
		path.reset();
		path.moveTo(xL, y);
		path.lineTo(x1, y);
		path.moveTo(x2, y);
		path.lineTo(xR, y);
		path.moveTo(xL, yb-dens);
		path.lineTo(xL, yt+dens);
    	path.moveTo(xR, yb-dens);
    	path.lineTo(xR, yt+dens);

    	canvas.drawPath(path, paint);
		
		paint.setColor(0xff000000);
		paint.setStrokeWidth(1f*dens);
		path.reset();
		path.moveTo(xL, y);
		path.lineTo(x1, y);
		path.moveTo(x2, y);
		path.lineTo(xR, y);
		path.moveTo(xL, yb);
		path.lineTo(xL, yt);
    	path.moveTo(xR, yb);
    	path.lineTo(xR, yt);

    	canvas.drawPath(path, paint);
	}
}
