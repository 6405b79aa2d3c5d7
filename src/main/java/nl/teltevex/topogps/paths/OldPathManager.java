/*
 * A layout view that draws each registered route path by fetching its tiles at the detail
 * manager's current zoom level and painting them at the current scale. Adding, removing or
 * clearing paths, or toggling visibility, invalidates the view so onDraw runs again. A helper also
 * draws an android Path, with or without a quick-reject test depending on API level.
 */
package nl.teltevex.topogps.paths;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Build;

import com.jalralio.layouts.StaticLayout;
import com.jalralio.tileview.detail.DetailManager;

import java.util.ArrayList;
import java.util.Collection;

import nl.teltevex.topogps.route.RoutePath;

public class OldPathManager extends StaticLayout {

	private boolean shouldDraw = true; // set to false to hide paint

	private Path drawingPath;
	private Matrix matrix;
	private ArrayList<RoutePath> routePaths;
	private DetailManager detailManager;

	public OldPathManager(Context context, DetailManager dm) {
		super(context);

		drawingPath = new Path();
		matrix = new Matrix();
		routePaths = new ArrayList<>();
		// Ensures onDraw is called, so the route tiles are actually painted.
		setWillNotDraw(false);
		detailManager = dm;
	} 	 
	 
	public void addRoutePath(RoutePath routePath){
		routePaths.add(routePath);
		invalidate();
	}
	
	public void removePath(RoutePath path){
		routePaths.remove(path);
		invalidate();
	}
	
	public void clear(){
		routePaths.clear();
		invalidate();
	}

	public void setShouldDraw(boolean _shouldDraw) {
		this.shouldDraw = _shouldDraw;
		this.invalidate();
	}

	@Override
	public void onDraw(Canvas c) {
		if (shouldDraw == true) {
			try {
				double scale = detailManager.getScale();
				int level = detailManager.getCurrentDetailLevel().getZoomLevel();
				for (RoutePath routePath: routePaths){
					Collection<PathTile> pathTiles = routePath.getAllPathTilesAtLevel(level);
					// iterate over PathTiles
					for (PathTile pathTile : pathTiles){
						pathTile.drawInCanvas(c, scale);
					}
				}

			} catch (Exception e) {
				// Any failure while drawing, such as a missing detail level, is printed and the
				// frame goes on to super.onDraw.
				e.printStackTrace();
			}
		}
		super.onDraw(c);
	}


	// Workaround voor hardwareAccelerated beperking in Canvas.drawPath.

	@SuppressLint("NewApi")
	public void draw (Canvas canvas, Path drawingPath, Paint paint){
		// On API 11 through 15 with hardware acceleration the path is drawn without the
		// quickReject test; otherwise it is drawn only when its bounds are not rejected.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			canvas.drawPath(drawingPath, paint);
		} else {
			if (!canvas.quickReject(drawingPath, Canvas.EdgeType.BW)){
				canvas.drawPath(drawingPath, paint);
			}
		}
	}

}
