package com.jalralio.tileview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.jalralio.layouts.FixedLayout;
import com.jalralio.tileview.detail.DetailLevelEventListener;
import com.jalralio.tileview.detail.DetailLevelPatternParser;
import com.jalralio.tileview.detail.DetailManager;
import com.jalralio.tileview.geom.PositionManager;
import com.jalralio.tileview.markers.VisibleMarkerManager;
import com.jalralio.tileview.tiles.selector.TileSetSelector;

import java.util.HashSet;
import java.util.List;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.layers.DrawableScalingLayer;
import nl.teltevex.topogps.layers.PurchaseLayer;
import nl.teltevex.topogps.layers.RegionPurchaseLayer;
import nl.teltevex.topogps.layers.TileImageLayer;
import nl.teltevex.topogps.layers.TilePurchaseLayer;
import nl.teltevex.topogps.layouts.AnchorLayout;
import nl.teltevex.topogps.layouts.ZoomPanLayout;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.maptiles.TileReader;
import nl.teltevex.topogps.paths.PathManager;
import nl.teltevex.topogps.route.RoutePath;

/**
 * Map view that layers several functional views (tiles, purchase layer, paths, markers) on top
 * of each other. Scaling and panning come via ZoomPanLayout.
 */
public class MapScrollView extends ZoomPanLayout {

	/**
	 * Bit flags tested with a bitwise AND in init, so each layer type is enabled by its own bit.
	 */
	public static final int TILE_PURCHASE_LAYER = 1;
	public static final int REGION_PURCHASE_LAYER = 2;

	protected DetailManager detailManager = new DetailManager();
	public  TileImageLayer tileImageLayer;
	private PurchaseLayer purchaseLayer;
	private PositionManager positionManager = new PositionManager();
	private PathManager pathManager;
    private VisibleMarkerManager visibleMarkerManager;
    protected DrawableScalingLayer gridLayer;
	/**
	 * Callbacks forwarded from the zoom/pan, gesture and detail-level listeners below to every
	 * registered listener.
	 */
	public  interface TileViewEventListener {
		void onRenderStart();
		void onRenderComplete();
        void onDrag(int x, int y);
        void onFingerDown(int x, int y);
        void onFingerUp(int x, int y);
        void onTap(Point withinMapViewRect, Point withinMapViewTransform);
        void onDoubleTap(int x, int y);
        void onScrollChanged(int x, int y);
		void onFling(int startX, int startY, int endX, int endY);
        void onFlingComplete(int x, int y);
        void onPinchStart(int x, int y);
        void onPinch(int x, int y);
        void onPinchComplete(int x, int y);
		void onZoomStart(double scale);
		void onScaleChanged(double scale);
		void onZoomComplete(double scale);
		void onDetailLevelChanged();
		void onBoundsChanged(DBRect mapRect);
	}
	/**
	 * No-op adapter, so a listener only overrides the callbacks it needs.
	 */
	public static class TileViewEventListenerImplementation implements TileViewEventListener {
		@Override public void onRenderStart() { }
		@Override public void onRenderComplete() { }
		@Override public void onDrag(int x, int y) { }
		@Override public void onFingerDown(int x, int y) { }
		@Override public void onFingerUp(int x, int y) { }
		@Override public void onTap(Point withinMapViewRect, Point withinMapViewTransform) { }
		@Override public void onDoubleTap(int x, int y) { }
		@Override public void onScrollChanged(int x, int y) { }
		@Override public void onFling(int startX, int startY, int endX, int endY) { }
		@Override public void onFlingComplete(int x, int y) { }
		@Override public void onPinchStart(int x, int y) { }
		@Override public void onPinch(int x, int y) { }
		@Override public void onPinchComplete(int x, int y) { }
		@Override public void onZoomStart(double scale) { }
		@Override public void onScaleChanged(double scale) { }
		@Override public void onZoomComplete(double scale) { }
		@Override public void onDetailLevelChanged() { }
		@Override public void onBoundsChanged(DBRect mapRect) { }
	}
	/**
	 * A set, so adding the same listener twice has no effect. Notification order is not the order
	 * of registration.
	 */
	private HashSet<TileViewEventListener> tileViewEventListeners = new HashSet<TileViewEventListener>();

	public interface TileViewLongPressListener {
		 void onLongPressStart(Point withinMapViewRect, Point withinMapViewTransform);
		 void onLongPressMove(Point withinMapViewRect, Point withinMapViewTransform);
		 void onLongPressRelease(Point withinMapViewRect, Point withinMapViewTransform);
	}
	private TileViewLongPressListener tileViewLongPressListener;

	private Point rotationAnchor;
	private float pixelDensity;
	private float rotationAngle;

	private boolean rotate;
	private double scaleMultiplier;
	private FixedLayout  rotableLayer;
	private Animation animation;

	private int containerWidth;
	private int containerHeight;

	private int screenTopCoverHeight;
	private int screenBottomCoverHeight;

	/**
	 * TileView Constructor.
	 * @param context		 The Activity context
	 * @param pixelDensity	  The density factor, 1.0 for 160dpi, 2.0 for 320dpi
	 * @param tileSize		  The width of one tile, in pixels
	 * @param numberOfLevels Multiplier applied to the tile width and the scale multiplier
	 * @param purchaseFlags  controls type of purchase layer
	 */
	public MapScrollView(@NonNull Context context, float pixelDensity, int tileSize, int numberOfLevels, int purchaseFlags) {
		// The field initializers for detailManager and positionManager have already run at this
		// point.
		super(context);
		this.pixelDensity = pixelDensity;
		init(context, tileSize, purchaseFlags);
		setBackgroundColor(Color.GRAY);
		rotationAnchor = new Point();
		rotationAngle = 0f;
		screenTopCoverHeight = 0;
		screenBottomCoverHeight = 0;
		// With density 2.0 and 2 levels: 1.5 / 2.0 / 2 = 0.375. Both density and level count
		// shrink the multiplier given to the tile set selector.
		scaleMultiplier = 1.5 / pixelDensity / numberOfLevels;
		detailManager.setTileSetSelectorScaleMultiplier(scaleMultiplier);
		// The base tile width grows with the level count: a 256 tile with 2 levels gives 512.
		super.setTileWidth(tileSize*numberOfLevels);

	}

	public void setRotationAnchorPosition( int x, int y){
		rotationAnchor.x = x;
		rotationAnchor.y = y;
	}

	private void init(Context context, int tileSize, int purchaseFlags) {

		FixedLayout.LayoutParams defaultLayoutParams = new FixedLayout.LayoutParams(1000000, 100000);

		// tile image layer
		tileImageLayer = new TileImageLayer(context, detailManager);
		// Views added later draw over earlier ones, so this order stacks tiles at the bottom, then
		// purchase, paths, markers and visible markers on top.
		addView(tileImageLayer);

		// If neither bit is set, purchaseLayer stays null, which is why every use of it is
		// null-checked.
		if( (purchaseFlags & TILE_PURCHASE_LAYER ) != 0 ) {
			purchaseLayer = new TilePurchaseLayer(context, detailManager, tileSize);
			addView(purchaseLayer);
		}

		if( (purchaseFlags & REGION_PURCHASE_LAYER ) != 0 ) {
			purchaseLayer = new RegionPurchaseLayer(context, detailManager, tileSize);
			addView(purchaseLayer);
		}

		// path layer
		pathManager = new PathManager(context, detailManager, tileSize);
		addView(pathManager);

		// marker layer
		visibleMarkerManager = new VisibleMarkerManager(context, detailManager);
		addView(visibleMarkerManager);

		// Listeners are registered only after all layers exist, because their callbacks call into
		// pathManager and the tile layer.
		detailManager.addDetailLevelEventListener(detailLevelEventListener);
		addZoomPanListener(zoomPanListener);
		addGestureListener(gestureListener);

	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		super.setLayoutParams(layoutParams);
		// These are the raw layout parameter values, not measured sizes. updateViewport uses them
		// as the viewport width and height.
		containerWidth = layoutParams.width;
		containerHeight = layoutParams.height;
		updateViewport();
	}

	/**
	 * Returns float pixel density as passed into constructor. This value corresponds directly
	 * to android.util.DisplayMetrics.density.
	 * @return float pixel density
	 */
	public float getPixelDensity() {
		return pixelDensity;
	}

	public int getLevel() {
		return detailManager.getCurrentDetailLevel().getZoomLevel();
	}

	/**
	 * Set the reader used to get bitmap data.
	 * @param reader Any implementation of TileReader.
	 */
	public void setTileReader(TileReader reader) {
		tileImageLayer.setTileReader(reader);
	}

	/**
	 * return zoom level currently active
	 * @return
	 */
	public int getZoomLevel() {
		return detailManager.getZoomLevel();
	}

	/**
	 * Add a listener for touch events.
	 * @param tileViewEventListener Any implementation of TileViewEventListener
	 */
    public void addTileViewEventListener(TileViewEventListener tileViewEventListener) {
        tileViewEventListeners.add(tileViewEventListener);
    }

	public void setTileViewLongPressListener(TileViewLongPressListener tileViewLongPressListener){
		this.tileViewLongPressListener = tileViewLongPressListener;
	}


	/**
	 * Remove a listener for touch events.
	 * @param tileViewEventListener A listener that was previously added via addTileViewEventListener.
	 */
    public void removeTileViewEventListener(TileViewEventListener tileViewEventListener) {
        tileViewEventListeners.remove(tileViewEventListener);
    }

	/**
	 * Set asynchronous tile rendering. Enabling this will allow the view to load tiles in
	 * background.
	 * @param threaded Boolean indicating if the view should load tiles in background.
	 */
	public void setThreadedModus(boolean threaded) {
		tileImageLayer.setThreadedModus(threaded);
	}


	/**
	 * Requests a render of the tile image layer and, if present, the purchase and grid layers.
	 */
	public void requestRender() {
		tileImageLayer.requestRender();
		if (purchaseLayer != null)
			purchaseLayer.requestRender();
		// gridLayer is never assigned in this class, so it stays null unless a subclass sets it.
		if (gridLayer != null)
			gridLayer.requestRender();
	}

	/**
	 * Only the tile layer is checked for need. The purchase and grid layers are always asked to
	 * render.
	 */
	public void requestRenderIfNecessary() {
		if (tileImageLayer.isRenderNecessary()) {
			tileImageLayer.requestRender();
		}
		if (purchaseLayer != null)
			purchaseLayer.requestRender();
		if (gridLayer != null)
			gridLayer.requestRender();
	}

	/**
	 * Suppresses rendering of the tile image layer.
	 */
	private void suppressRender() {
		tileImageLayer.suppressRender();
	}

	public void cancelRender() {
		tileImageLayer.cancelRender();
	}

	public TileSetSelector getTileSetSelector() {
		return detailManager.getTileSetSelector();
	}

	public void setTileSetSelector(TileSetSelector tileSetSelector) {
		detailManager.setTileSetSelector(tileSetSelector);
	}

	/**
	 * Set the minimum and maximum values for scale. Both are multiplied by half the pixel density.
	 * @param minimumScaleLimit Minimum scale
	 * @param maximumScaleLimit Maximum scale
	 */
	@Override
	public void setScaleLimits(double minimumScaleLimit, double maximumScaleLimit) {
        // Density 2.0 leaves the limits unchanged. With density 3.0, a minimum of 0.5 becomes
        // 0.75.
        double multiplier = pixelDensity / 2.0;
		super.setScaleLimits(minimumScaleLimit * multiplier, maximumScaleLimit * multiplier);
	}

	/**
	 * Set the size of the viewport. This will allow updates to tile calculations and
	 * relative bounding.
	 * @param w Width of viewport, in pixels
	 * @param h Height of viewport, in pixels
	 */
	@Override
	public void setSize(int w, int h) {
		super.setSize(w, h);
		detailManager.setSize(w, h);
		positionManager.setSize(w, h);
	}

	/**
	 * Define a level of detail.
	 * @param baseMap The baseMap to define a detail level for
	 * @param scale The relative scale factor to associate with the baseMap
	 */
	public void addDetailLevel(BaseMap baseMap, float scale, int level) {
		detailManager.addDetailLevel(baseMap, scale, level);
	}

	public void resetDetailLevels(){
		detailManager.resetDetailLevels();
		refresh();
	}

	public void lockDetailLevel(){
		detailManager.lockDetailLevel();
	}

	public void unlockDetailLevel(){
		detailManager.unlockDetailLevel();
	}

	/**
	 * Define a pixel padding to use to control when tiles are rendered as the view moves
	 * outside boundaries, or "nears" the border.
	 * @param viewportPadding Number of pixels to use for render padding.
	 */
	public void setViewportPadding(int viewportPadding) {
		detailManager.setPadding(viewportPadding);
	}

	public void setTileSetPatternParser(DetailLevelPatternParser detailLevelPatternParser) {
		detailManager.setDetailLevelPatternParser(detailLevelPatternParser);
	}

	/**
	 * Define relative bounds for the view; these should be the 'geographical' bounds for your map.
	 * @param left Relative leftmost position
	 * @param top Relative topmost position
	 * @param right Relative rightmost position
	 * @param bottom Relative bottommost position
	 */
	public void defineRelativeBounds(double left, double top, double right, double bottom) {
		positionManager.setBounds(left, top, right, bottom);
	}

	/**
	 * Undo any other bounding applied to the view.
	 */
	public void undefineRelativeBounds() {
		positionManager.unsetBounds();
	}

	/**
	 * Translates a relative position to a pixel position.
	 * @param relativeX
	 * @param relativeY
	 * @return
	 */
	public Point translate(double relativeX, double relativeY) {
		return positionManager.translate(relativeX, relativeY);
	}

	/**
	 * Translates relative positions to pixel positions.
	 * @param relativePoints
	 * @return
	 */
	public List<Point> translate(List<double[]> relativePoints) { return positionManager.translate(relativePoints); }

	/**
	 * Calculate the relative position of a value from current scale
	 * Use this to calculate image size (relative to scale 1.0)
	 * @param value
	 * @return
	 */
	public double unscale(double value){
		// At scale 2.0, a value of 100 becomes 50.
		return value / getScale();
	}

	/**
	 * Scroll to a relative position, translating actual view.
	 * @param relativeX Relative x position
	 * @param relativeY Relative y position
	 */
	public void moveTo(double relativeX, double relativeY) {
		Point absolutePoint = positionManager.translate(relativeX, relativeY, getScale());
		scrollToPoint(absolutePoint);
		requestRender();
	}

	/**
	 * Scroll to a relative position, translating actual view, and centering a position.
	 * @param relativeX Relative x position
	 * @param relativeY Relative y position
	 */
	public void moveToAndCenter(double relativeX, double relativeY) {
		double scale = getScale();
		Point absolutePoint = positionManager.translate(relativeX, relativeY, scale);
		scrollToAndCenter(absolutePoint);
		requestRender();
	}

	/**
	 * Slide to a relative position, translating actual view.
	 * @param relativeX Relative x position
	 * @param relativeY Relative y position
	 */
	public void slideTo(double relativeX, double relativeY) {
		Point absolutePoint = positionManager.translate(relativeX, relativeY, getScale());
		slideToPoint(absolutePoint);
	}

	/**
	 * Slide to a relative position, translating actual view, and centering a position.
	 * @param relativeX Relative x position
	 * @param relativeY Relative y position
	 */
	public void slideToAndCenter(double relativeX, double relativeY) {
		Point absolutePoint = positionManager.translate(relativeX, relativeY, getScale());
		slideToAndCenter(absolutePoint);
	}

	/**
	 * Zoom the view so that all points within the view will be visible on the screen.
	 * @param relativePoints An array of double[] arrays, similar to [[0, 0], [1, 0], [1, 1]]
	 */
	public void framePoints(List<double[]> relativePoints) {
		// Points outside the position manager's bounds are skipped. If none remain, these extremes
		// keep their start values.
		double maxX = -Integer.MAX_VALUE;
		double maxY = -Integer.MAX_VALUE;
		double minX = Integer.MAX_VALUE;
		double minY = Integer.MAX_VALUE;
		for (double[] points : relativePoints) {
			double x = points[0];
			double y = points[1];
			if (positionManager.contains(x, y)) {
				maxX = Math.max(maxX, x);
				minX = Math.min(minX, x);
				minY = Math.min(minY, y);
				maxY = Math.max(maxY, y);
			}
		}
		Point startPoint = translate(maxX, maxY);
		Point endPoint = translate(minX,  minY);
		int xDiff = endPoint.x - startPoint.x;
		int yDiff = endPoint.y - startPoint.y;
		// A zero difference divides to Infinity, so Math.min picks the other axis. For example, a
		// width of 1000 over a difference of 500 gives 2.0.
		double xMultiplier = Math.abs((double) getWidth() / (double) xDiff);
		double yMultiplier = Math.abs((double) getHeight() / (double) yDiff);
		double endScale = Math.min(xMultiplier, yMultiplier);
		double xScrollTo = (maxX + minX) * 0.5;
		double yScrollTo = (maxY + minY) * 0.5;
		// The view is centred first and then scaled from the centre, so the framed midpoint stays
		// in the middle.
		moveToAndCenter(xScrollTo, yScrollTo);
		setScaleFromCenter(endScale);
	}

    /**
     *
     * @param anchorX A value between 0 and 1 specifying anchor.
     * @param anchorY A value between 0 and 1 specifying anchor.
     */
    public void setMarkerAnchorPoints(float anchorX, float anchorY){
        visibleMarkerManager.setAnchors(anchorX, anchorY);
    }

	/**
	 * Insert a View into the frame, specifying relative position, and anchor.
	 * @param view The View to place into the frame.
	 * @param relativeX Relative x position
	 * @param relativeY Relative y position
	 * @return The View which was added (helpful for removing later)
	 */
	public View addMarker(View view, double relativeX, double relativeY) {
		Point translatedPoint = positionManager.translate(relativeX, relativeY);
        return visibleMarkerManager.addMarker(view, translatedPoint.x, translatedPoint.y);
	}

    public View addMarker(View view, double relativeX, double relativeY, float anchorX, float anchorY) {
        Point translatedPoint = positionManager.translate(relativeX, relativeY);
        return visibleMarkerManager.addMarker(view, translatedPoint.x, translatedPoint.y, anchorX, anchorY);
    }

    public View addMarker(View view, double relativeX, double relativeY, float anchorX, float anchorY, int offsetX, int offsetY) {
        Point translatedPoint = positionManager.translate(relativeX, relativeY);
        return visibleMarkerManager.addMarker(view, translatedPoint.x, translatedPoint.y, anchorX, anchorY, offsetX, offsetY);
    }

	/**
	 * Move marker to new absolute position
	 * @param markerView
	 * @param absoluteX
	 * @param absoluteY
	 */
	public void moveMarker(@NonNull View markerView, int absoluteX, int absoluteY){
		visibleMarkerManager.moveMarker(markerView, absoluteX, absoluteY);
	}

	public void removeMarker(View view){
		visibleMarkerManager.removeMarker(view);
	}

	/**
	 * Move a view already in the frame to a new position.
	 * @param view The view to move
	 * @param relativeX Relative x position to move to.
	 * @param relativeY Relative y position to move to.
	 */
	public void moveMarker(View view, double relativeX, double relativeY) {
		// Views that are not children of the visible marker manager, or have no AnchorLayout
		// parameters, are left untouched.
		int index = visibleMarkerManager.indexOfChild(view);
		if(index > -1) {
			Point translatedPoint = positionManager.translate(relativeX, relativeY);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			if(layoutParams instanceof AnchorLayout.LayoutParams) {
				((AnchorLayout.LayoutParams)layoutParams).x = translatedPoint.x;
				((AnchorLayout.LayoutParams)layoutParams).y = translatedPoint.y;
				view.setLayoutParams(layoutParams);
				visibleMarkerManager.requestLayout();
			}
		}
	}

	public void addRoutePath(RoutePath routePath){
		pathManager.addRoutePath(routePath);
	}

	public void removeRoutePath(RoutePath routePath){
		pathManager.removePath(routePath);
	}

	public void clear() {
		tileImageLayer.clear();
		pathManager.setShouldDraw(false);
	}

	/**
	 * Pausing clears tiles and stops path drawing. resume re-enables drawing and requests a fresh
	 * render.
	 */
	public void pause(){
		clear();
	}

	public void destroy() {
		tileImageLayer.clear();
		pathManager.clear();
		if (purchaseLayer != null) {
			purchaseLayer.clear();
		}
		if (gridLayer != null) {
			gridLayer.clear();
		}
	}

	public void resume() {
		updateViewport();
		tileImageLayer.requestRender();
		pathManager.setShouldDraw(true);
	}

	public void refresh() {
		// The viewport is updated first, so the layers refreshed below work with the current
		// scroll position and size.
		updateViewport();
		tileImageLayer.refresh();
		pathManager.didChangeBounds();
		if (purchaseLayer != null) {
			purchaseLayer.updateTileSet();
			purchaseLayer.requestRender();
		}
		if (gridLayer != null) {
			gridLayer.updateTileSet();
			gridLayer.requestRender();
		}
		redraw();
	}

	/**
	 * Coordinates that are currently visible on screen
	 * @return
     */
	public DBRect getXYBounds() {
		// Screen pixels divided by the scale give map coordinates. With scroll 200, width 1000 and
		// scale 2.0, x spans 100 to 600.
		int x1 = getScrollX();
		int y1 = getScrollY();
		int x2 = x1 + getWidth();
		int y2 = y1 + getHeight();
		return new DBRect(x1 / getScale(), y1 / getScale(), x2 / getScale(), y2 / getScale());
	}

	/**
	 * Coordinates that are currently visible on screen and not covered at the top or bottom
	 * @return
	 */
	public DBRect getNotCoveredXYBounds() {
		int x1 = getScrollX();
		int y1 = getScrollY()+screenTopCoverHeight;
		int x2 = x1 + getWidth();
		int y2 = getScrollY() + getHeight() - screenBottomCoverHeight;
		return new DBRect(x1 / getScale(), y1 / getScale(), x2 / getScale(), y2 / getScale());

	}

	public DBPoint getXYCenter() {
		double x = getScrollX() + 0.5 * (double)getWidth();
		double y = getScrollY() + 0.5 * (double)getHeight();
		return new DBPoint(x / getScale(), y / getScale());
	}

	public void setScreenTopCoverHeight(int screenTopCoverHeight) {
		this.screenTopCoverHeight = screenTopCoverHeight;
	}

	public void setScreenBottomCoverHeight(int screenBottomCoverHeight) {
		this.screenBottomCoverHeight = screenBottomCoverHeight;
	}

	public int getScreenTopCoverHeight() {
		return screenTopCoverHeight;
	}

	public int getScreenBottomCoverHeight() {
		return screenBottomCoverHeight;
	}

	public PositionManager getPositionManager() {
		return positionManager;
	}

	public PathManager getPathManager() {
		return pathManager;
	}

	@Nullable
	public PurchaseLayer getPurchaseLayer() {
		return purchaseLayer;
	}

	/**
	 * Both bounds are exclusive, so a point exactly on a cover edge counts as outside.
	 */
	public boolean doesScreenPointLieWithinMapRegion(Point screenPoint){
		int mapRegionBottom = screenHeight - screenBottomCoverHeight;
		int mapRegionTop    = screenTopCoverHeight;
		if(screenPoint.y > mapRegionTop && screenPoint.y < mapRegionBottom)
			return true;
		else
			return false;
	}

	public void setXYBounds(DBRect mapXYRectangle){
		// Cover heights are passed as 0 here, so the rectangle is fitted to the whole screen even
		// when covers are set.
		setXYBounds(mapXYRectangle, 1.0d, 0,0);
	}

	public void setXYBounds(DBRect mapXYRectangle, double fillRectAndFillPrecision){
		// Uses the current cover heights, so the rectangle is fitted into the uncovered strip.
		setXYBounds(mapXYRectangle, fillRectAndFillPrecision, screenTopCoverHeight, screenBottomCoverHeight);
	}

	private void setXYBounds(DBRect mapXYRectangle, double fillRectPrecision, int screenTopCoverHeight, int screenBottomCoverHeight){

		//compute scale, that includes mapRectangle
		int rectWidth = (int)Math.round(mapXYRectangle.getWidth());
		// Rounded to whole pixels. A zero width or height divides to Infinity, and Math.min then
		// picks the other axis.
		int rectHeight = (int)Math.round(mapXYRectangle.getHeight());
		// With screen width 1080, precision 0.9 and rect width 540, the multiplier is 1.8.
		double xMultiplier = Math.abs((double) screenWidth*fillRectPrecision / (double) rectWidth);
		// Only the uncovered height counts. A 1920 screen with covers of 100 and 200 leaves 1620.
		double yMultiplier = Math.abs((double) (screenHeight-screenBottomCoverHeight-screenTopCoverHeight)*fillRectPrecision / (double) rectHeight);
		double scale = Math.min(xMultiplier, yMultiplier);
		//compute center, that includes mapRectangle
		double xScrollTo = (mapXYRectangle.left + mapXYRectangle.right) * 0.5;
		// Half the cover difference, converted to map units, shifts the centre. With bottom 200,
		// top 100 and scale 2.0, that adds 25 map units, placing the rectangle's centre 50 pixels
		// above the screen centre, in the middle of the uncovered strip.
		double yScrollTo = (mapXYRectangle.top + mapXYRectangle.bottom) * 0.5 + ((double)(screenBottomCoverHeight-screenTopCoverHeight) * 0.5/scale);
		//center and resize
		setXYCenter(new DBPoint(xScrollTo,yScrollTo), scale);
	}


	/**
	 * Scale must be set before centring, because moveToAndCenter translates with getScale().
	 * Reversing the order would centre on the old scale's pixel position.
	 */
	public void setXYCenter(@NonNull DBPoint mapPoint, double scale){
		//set scale (zoom level)
		setScale(scale);
		//move to relative x,y point that must be centered
		moveToAndCenter(mapPoint.x, mapPoint.y);
		//notify event listeners
		informListenersThatBoundsHaveChanged();
	}

	public void setXYCenter(@NonNull DBPoint mapPoint){
		//move to relative x,y point that must be centered
		moveToAndCenter(mapPoint.x, mapPoint.y);
		//notify event listeners
		informListenersThatBoundsHaveChanged();
	}

	/**
	 * Inverse of getMapPointWithScreenPoint, apart from rounding. A map x of 100 at scale 2.0 with
	 * scrollX 150 gives screen x 50.
	 */
	public Point getScreenPointWithMapPoint(@NonNull DBPoint mapPoint){
		double scale = getScale();
		double x = mapPoint.x * scale - getScrollX();
		double y = mapPoint.y * scale - getScrollY();
		return new Point((int)Math.round(x), (int)Math.round(y));
	}

	public DBPoint getMapPointWithScreenPoint(@NonNull Point screenPoint){
		double scale = getScale();
		double x = ((double)screenPoint.x + (double)getScrollX()) / scale;
		double y = ((double)screenPoint.y + (double)getScrollY()) / scale;
		return new DBPoint(x, y);
	}

	public void informListenersThatBoundsHaveChanged(){
		// Bounds are recomputed for each listener, so all listeners see the same value only if
		// nothing scrolls in between.
		for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
			tileViewEventListener.onBoundsChanged(getXYBounds());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		updateViewport();
		requestRender();
	}

	/**
	 * Uses the layout parameter sizes rather than getWidth and getHeight, so this works before the
	 * first measure pass.
	 */
	private void updateViewport() {
		int l = getScrollX();
		int t = getScrollY();
		int r = l + containerWidth;
		int b = t + containerHeight;
		detailManager.updateViewport(l, t, r, b);
		pathManager.updateViewport(l, t, r, b);
	}

	public void setRotationAngle(float angle){
	}

	private ZoomPanListener zoomPanListener = new ZoomPanListener() {
		@Override
		public void onZoomPanEvent() {
		}

		// Viewport must be updated before rendering, so tiles are chosen for the new scroll
		// position.
		@Override
		public void onScrollChanged(int x, int y) {
			updateViewport();
			requestRender();
			pathManager.didChangeBounds();
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onScrollChanged(x, y);
			}
		}

		@Override
		public void onScaleChanged(double scale) {
			detailManager.setScale(scale);
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onScaleChanged(scale);
			}
		}

		@Override
		public void onZoomStart(double scale) {
			detailManager.setScale(scale);
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onZoomStart(scale);
			}
		}

		@Override
		public void onZoomComplete(double scale) {
			detailManager.setScale(scale);
			requestRender();
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onZoomComplete(scale);
			}
		}
	};

	private DetailLevelEventListener detailLevelEventListener = new DetailLevelEventListener() {

		@Override
		public void onDetailScaleChanged(double scale) {
		}

		@Override
		public void onDetailLevelChanged() {
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onDetailLevelChanged();
			}
		}

	};

	private GestureListener gestureListener = new GestureListener() {
		int gestureRow;
		int gestureColumn;

        // During a drag, tiles are rendered only when the tile layer reports a need, which avoids
        // a full render on every move.
        @Override
        public void onDrag(Point currentFingerPosition) {
			updateViewport();
			requestRenderIfNecessary();
			pathManager.didChangeBounds();
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onDrag(currentFingerPosition.x, currentFingerPosition.y);
			}
        }

		@Override
		public void onScrollComplete(Point fingerPosition) {
			// Reported to listeners as a scroll change, not as a separate completion event.
			requestRender();
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onScrollChanged(fingerPosition.x, fingerPosition.y);
			}
		}

		@Override
		public void onFlingComplete(Point position) {
			requestRender();
			pathManager.didChangeBounds();
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onFlingComplete(position.x, position.y);
			}
		}

		@Override
		public void onFingerDown(Point fingerPoint) {
	        for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onFingerDown(fingerPoint.x, fingerPoint.y);
			}
		}

		@Override
		public void onFingerUp(Point fingerPoint) {
			// While flinging, rendering is left to onFlingComplete, so the fling is not
			// interrupted by a render of an intermediate position.
			if(!isFlinging()){
				requestRender();
			}

			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onFingerUp(fingerPoint.x, fingerPoint.y);
			}
		}

		@Override
		public void onTap(Point withinMapViewRect, Point withinMapViewTransform) {
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onTap(withinMapViewRect, withinMapViewTransform);
			}
		}

		@Override
		public void onDoubleTap(Point withinMapViewRect) {
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onDoubleTap(withinMapViewRect.x, withinMapViewRect.y);
			}
		}

		@Override
		public void onFling(Point start, Point end) {
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onFling(start.x, start.y, end.x, end.y);
			}
		}

		@Override
		public void onPinch(Point position) {
			requestRenderIfNecessary();
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onPinch(position.x, position.y);
			}
		}

        @Override
        public void onPinchStart(Point position) {
            for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onPinchStart(position.x, position.y);
			}
        }

        @Override
        public void onPinchComplete(Point position) {
			requestRender();
			for(TileViewEventListener tileViewEventListener: tileViewEventListeners){
				tileViewEventListener.onPinchComplete(position.x, position.y);
			}
        }

        @Override
        public void onLongPressStart(Point withinMapViewRect, Point withinMapViewTransform) {
			// The long press listener is optional and single. Events are dropped when none is set.
			if(tileViewLongPressListener == null)
				return;
			tileViewLongPressListener.onLongPressStart(withinMapViewRect, withinMapViewTransform);
		}

		@Override
		public void onLongPressMove(Point withinMapViewRect, Point withinMapViewTransform) {
			if(tileViewLongPressListener == null)
				return;
			tileViewLongPressListener.onLongPressMove(withinMapViewRect, withinMapViewTransform);
		}

		@Override
		public void onLongPressRelease(Point withinMapViewRect, Point withinMapViewTransform) {
			if(tileViewLongPressListener == null)
				return;
			tileViewLongPressListener.onLongPressRelease(withinMapViewRect, withinMapViewTransform);
		}
	};

}
