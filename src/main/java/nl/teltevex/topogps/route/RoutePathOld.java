/*
 * Keeps each track's projected points in memory as a plain list, one list per track, and draws
 * them straight onto a Canvas as lines and circles scaled by a zoom factor. As a
 * RouteTrackListener it receives startTrack, which appends a new point list, then addPointToTrack,
 * which fills that list. The same point stream also adds direction arrows spaced at least
 * minArrowDistance apart and widens a bounding box. startTrack always returns 0 and arrows are
 * tagged with id 0. A colour is split into an alpha kept in its own field and an RGB applied to
 * both the stroke and fill paints.
 */
package nl.teltevex.topogps.route;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.misc.DisplayProperties;

public class RoutePathOld  implements RouteTrackListener {

    private double minArrowDistance = 250.0; // minimale afstand tussen twee pijlen op de route
    private static final int DEFAULT_STROKE_WIDTH = 10;
    private static final int DEFAULT_STROKE_COLOR = Color.argb(255, 0, 0, 200);  //donkerblauw

    private DisplayProperties displayProperties;
    private Paint paint;	                                        //paint van de route
    private Paint fillPaint;			                            //hiermee wordt een cirkel op elk punt getekend
    private Paint directionPaint;                                   //paint van de boogjes
    private Paint directionFillPaint;
    /**
     * Only stored and returned. setRGB uses Color.rgb, which is fully opaque, so the paints do not
     * take their alpha from this field.
     */
    private int alpha = 255;
    private ArrayList<ArrayList<DBPoint>> paths = null;             //arraylist van ArrayLists van x,y-punten langs de route
    private ArrayList<DBPoint> currentPath = null;	//arraylist van x,y-punten langs de route
    private ArrayList<DirectionArrow> directionArrows = null; 		//array van pijlen langs de route
    private double directionArrowDistance = 0.0; 					// afstand totdat volgende pijl moet wordt getekend
    private DBPoint previousDirectionArrowPosition = null;           // punt waarop vorige pijl is getekend
    private DBPoint previousPoint = null;

    private Coordinate coordinate;
    private double minArrowDistanceSquared; // kwadraadt van minimale afstand tussen pijlen

    private float lineWidthInPixels, directionLineWidthInPixels;

    private double minX, maxX, minY, maxY;

    public RoutePathOld(Coordinate coordinate, DisplayProperties displayProperties) {
        this.coordinate = coordinate;
        this.displayProperties = displayProperties;
        this.minArrowDistanceSquared = minArrowDistance * minArrowDistance;
        // reset only builds the lists and bounds, so it needs none of the paints created below.
        this.reset();
        this.paint = new Paint();
        this.paint.setColor(DEFAULT_STROKE_COLOR);
        this.paint.setAntiAlias(false);
        this.paint.setStrokeCap(Paint.Cap.BUTT);
        this.paint.setStyle(Paint.Style.STROKE);
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.STROKE);
        this.fillPaint.setColor(DEFAULT_STROKE_COLOR);
        this.fillPaint.setStyle(Paint.Style.FILL);


        this.directionPaint = new Paint();
        this.directionPaint.setStyle(Paint.Style.STROKE);
        this.directionPaint.setColor(Color.WHITE);
        this.directionPaint.setAntiAlias(false);
        this.directionPaint.setStrokeCap(Paint.Cap.BUTT);

        this.directionFillPaint = new Paint();
        this.directionFillPaint.setStyle(Paint.Style.FILL);
        this.directionFillPaint.setColor(Color.WHITE);
        this.directionFillPaint.setAntiAlias(false);
        this.directionFillPaint.setStrokeCap(Paint.Cap.BUTT);

        // setWidth reads displayProperties, which is assigned above, so this call must stay after
        // that assignment.
        setWidth(DEFAULT_STROKE_WIDTH);
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }


    public void setRGB(int R, int G, int B) {
        this.paint.setColor(Color.rgb(R, G, B));
        this.fillPaint.setColor(Color.rgb(R,G,B));
    }

    public void setColor(int color) {
        this.setAlpha(Color.alpha(color));
        // Example: 0x800000C8 stores alpha 128 in the field and gives both paints rgb(0,0,200).
        this.setRGB(Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setWidth(float lineWidthInPoints) {
        lineWidthInPixels = displayProperties.pointsToPixelsF(lineWidthInPoints);
        // The arrow width here is a quarter of the converted pixel width.
        directionLineWidthInPixels = lineWidthInPixels / 4.0f;
        this.paint.setStrokeWidth(lineWidthInPixels);
        this.directionPaint.setStrokeWidth(directionLineWidthInPixels);

    }

    public Paint getPaint() {
        return paint;
    }

    public Paint getDirectionPaint() {
        return directionPaint;
    }

    public ArrayList<ArrayList<DBPoint>> getPaths() {
        return paths;
    }

    public ArrayList<DirectionArrow> getDirectionArrows() {
        return directionArrows;
    }

    public DBRect getBoundingBox() {
        return new DBRect(minX, minY, maxX, maxY);
    }

    @Override
    public void reset() {
        // Clears the old list before replacing it, so a caller still holding the list from
        // getPaths sees it emptied.
        if (paths != null) paths.clear();
        paths = new ArrayList<ArrayList<DBPoint>>();
        directionArrows = new ArrayList<DirectionArrow>();
        directionArrowDistance = 0.0;
        previousDirectionArrowPosition = null;
        minX = Double.MAX_VALUE;
        maxX = -Double.MAX_VALUE;
        minY = Double.MAX_VALUE;
        maxY = -Double.MAX_VALUE;
    }

    @Override
    public int startTrack() {
        // addPointToTrack writes to currentPath, so startTrack must be called first after
        // construction or reset.
        currentPath = new ArrayList<DBPoint>();
        paths.add(currentPath);
        previousPoint = null;
        previousDirectionArrowPosition = null;
        return 0;
    }
    @Override
    public void finishTrack() {

    }

    @Override
    public void addPointToTrack(DBPoint wgsPoint) {
        // Only null is rejected; no other validity check is made before projecting.
        if (wgsPoint == null) return;

        DBPoint xyPoint = coordinate.wgs2xy(wgsPoint);
        currentPath.add(xyPoint);

        // initialiseren van hulppunten

        if (previousPoint == null) previousPoint = new DBPoint(xyPoint);

        // als huidige punt meer dan minArrowDistance verwijderd ligt van vorige, direction arrow toevoegen
        if (previousDirectionArrowPosition == null) {
            previousDirectionArrowPosition= new DBPoint(xyPoint);
        }


        // The threshold is minArrowDistance², 62500 by default, measured straight from the last
        // arrow position.
        if (Coordinate.euclideanDistanceSquared(previousDirectionArrowPosition, xyPoint) > minArrowDistanceSquared) {
            // Arrows here use a fixed width of 4.0f and path id 0, whatever the line width or
            // track.
            directionArrows.add(new DirectionArrow(previousPoint, xyPoint, 4.0f, 0));
            previousDirectionArrowPosition = xyPoint;
        }

        if (xyPoint.x > maxX) maxX = xyPoint.x;
        if (xyPoint.x < minX) minX = xyPoint.x;
        if (xyPoint.y > maxY) maxY = xyPoint.y;
        if (xyPoint.y < minY) minY = xyPoint.y;


        // A copy is kept, unlike previousDirectionArrowPosition, which holds the point reference
        // itself.
        previousPoint = new DBPoint(xyPoint);
    }

    public void drawDirectionArrowsInCanvasAtLevel(Canvas canvas, double zoom, int level) {
        int i = (1 << level) - directionArrows.size() / 2;
        for (DirectionArrow directionArrow : directionArrows) {
            if (i % (1 << level) == 0) {
            }
            i++;
        }
    }

    public void drawAllPathsInCanvas(Canvas canvas, double zoom) {
        for (ArrayList<DBPoint> path : paths) {
            drawPathInCanvas(canvas, path, zoom);
        }
    }

    /**
     * A filled circle of half the stroke width is drawn at every point, covering the joints
     * between the butt-capped lines. Circle centres are rounded to whole pixels, but line ends are
     * not.
     */
    public void drawPathInCanvas(Canvas canvas, ArrayList<DBPoint> path, double zoom) {
        DBPoint previousP = null;
        for (DBPoint currentP : path) {
            canvas.drawCircle(Math.round(scaledValue(currentP.x, zoom)), Math.round(scaledValue(currentP.y, zoom)), lineWidthInPixels / 2.0f, fillPaint);

            if (currentP != null && previousP != null) {
                canvas.drawLine(scaledValue(currentP.x, zoom), scaledValue(currentP.y, zoom), scaledValue(previousP.x, zoom), scaledValue(previousP.y, zoom), paint);
            }
            previousP = currentP;
        }
    }

    /**
     * Projected x,y times the zoom factor gives canvas pixels.
     */
    private float  scaledValue(double x, double zoom) {
        return (float)(x * zoom);
    }
}
