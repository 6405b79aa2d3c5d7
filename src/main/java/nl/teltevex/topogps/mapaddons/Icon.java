/*
 * Draws one of a set of simple vector icons, chosen by an integer type, onto an Android Canvas
 * inside a rectangle. The rectangle is given in points or pixels and stored as pixel edges, size
 * and centre. drawInCanvas reads those fields, the display's pixel density and a shared white
 * paint, and builds each shape in one reused Path. Each draw call first resets the stroke
 * settings, because several cases switch the paint to fill, a thicker stroke or a round cap and
 * leave it that way. The color set through setColor or setARGB applies to every shape except the
 * camera lens, which uses a separate black paint.
 */
package nl.teltevex.topogps.mapaddons;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import nl.teltevex.topogps.misc.DisplayProperties;

/**
 * Icon that can be drawn in a canvas.
 */
public class Icon {
    /**
     * Type codes stored by setType; drawInCanvas has a case for twelve of these nineteen, and the
     * rest draw nothing.
     */
    public static final int TOPO_ICON_EMPTY = 0;
    public static final int TOPO_ICON_CENTER = 1;
    public static final int TOPO_ICON_PLUS = 2;
    public static final int TOPO_ICON_ROTATE = 3;
    public static final int TOPO_ICON_RECTANGLE = 4;
    public static final int TOPO_ICON_MENU = 5;
    public static final int TOPO_ICON_ROUTE = 6;
    public static final int TOPO_ICON_WAYPOINT = 7;
    public static final int TOPO_ICON_CAMERA = 8;
    public static final int TOPO_ICON_ROUTE_BOARD = 9;
    public static final int TOPO_ICON_SEARCH = 10;
    public static final int TOPO_ICON_PLAN = 11;
    public static final int TOPO_ICON_MAP = 12;
    public static final int TOPO_ICON_SETTINGS = 13;
    public static final int TOPO_ICON_ARROW_UP = 14;
    public static final int TOPO_ICON_CLOSE = 15;
    public static final int TOPO_ICON_INFO = 16;
    public static final int TOPO_ICON_MORE = 17;
    public static final int TOPO_ICON_MORE_ROUND = 18;

    /**
     * Supplies the pixel density and the points-to-pixels conversion; it must be assigned before
     * setRectPoints runs.
     */
    private DisplayProperties dp;

    private int iconType = 0;

    /**
     * Cached geometry of the target rectangle in pixels: width, height, the four edges and the
     * centre; every icon case draws relative to these.
     */
    private float w = 0, h = 0; // pixels!
    private float xL = 0, xR = 0, yT = 0, yB = 0, xC = 0, yC = 0;
    /**
     * Paint for all icon shapes, opaque white by default; its color is the icon color, and its
     * style and stroke are rewritten on each draw.
     */
    private Paint paint;
    /**
     * Opaque black paint used only for the camera lens ring.
     */
    private Paint blackPaint;
    /**
     * One path reused for every draw and reset at the start of drawInCanvas, so no Path is
     * allocated per draw.
     */
    private Path path;

    public Icon(DisplayProperties displayProperties, int type, RectF rect) {
        // dp is set first because setRectPoints converts through it.
        dp = displayProperties;
        setType(type);
        setRectPoints(rect);
        paint = new Paint();
        paint.setARGB(0xFF, 0xFF, 0xFF, 0xFF);
        blackPaint = new Paint();
        blackPaint.setARGB(0xFF, 0x00, 0x00, 0x00);
        path = new Path();
    }

    public Icon(DisplayProperties displayProperties) {
        // The default rectangle is passed as left 0, top 100, right 100, bottom 0 points, so the
        // centre sits at (50, 50) points.
        this(displayProperties, TOPO_ICON_EMPTY, new RectF(0, (float) 100.0, (float) 100.0, 0));
    }

    public Icon(DisplayProperties displayProperties, int type) {
        this(displayProperties, type, new RectF(0, (float) 100.0, (float) 100.0, 0));
    }

    public Icon(DisplayProperties displayProperties, int type, int widthPoints, int heightPoints) {
        // Places the icon at the origin with the given size in points, using the same left, top,
        // right, bottom order as the default rectangle, so top receives heightPoints.
        this(displayProperties, type, new RectF(0, heightPoints, widthPoints, 0));
    }

    // For icon location and resizing (in points)
    public void setRectPoints(RectF r) {
        // Size, edges and centre are each converted from points; for a 40 by 40 point rectangle at
        // the origin and 2 pixels per point, xR becomes 80 and xC becomes 40.
        w = dp.pointsToPixelsF(r.width());
        h = dp.pointsToPixelsF(r.height());
        xL = dp.pointsToPixelsF(r.left);
        xR = dp.pointsToPixelsF(r.right);
        yT = dp.pointsToPixelsF(r.top);
        yB = dp.pointsToPixelsF(r.bottom);
        xC = dp.pointsToPixelsF(r.centerX());
        yC = dp.pointsToPixelsF(r.centerY());
    }

    // For icon location and resizing (in pixels)
    public void setRectPixels(RectF r) {
        // Fills the same fields as setRectPoints, but takes the values as given with no
        // conversion.
        w = r.width();
        h = r.height();
        xL = r.left;
        xR = r.right;
        yT = r.top;
        yB = r.bottom;
        xC = r.centerX();
        yC = r.centerY();
    }

    public void setType(int type) {
        iconType = type;
    }

    public int getType() {
        return iconType;
    }

    public void setARGB(int a, int r, int g, int b) {
        paint.setARGB(a, r, g, b);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public int getColor() {
        return paint.getColor();
    }

    /**
        Draw the icon in a canvas.
     */
    public void drawInCanvas(Canvas canvas) {
        float pixDens = dp.getPixelDensity();
        // The paint is reset to a round-joined, butt-capped stroke 1.5 density units wide on every
        // call, because the ROUTE, CENTER, SEARCH, SETTINGS and CAMERA cases leave a different
        // width, cap, join or style on the shared paint.
        paint.setStrokeWidth((float)1.5 * pixDens);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);

        path.reset();

        switch (iconType) {
            case TOPO_ICON_WAYPOINT: {
                // Draws a circle of radius 8 density units with four 6-unit ticks centred on its
                // right, left, bottom and top points; at density 2 the radius is 16 px and each
                // tick runs from 10 to 22 px from the centre.
                float radius = pixDens * (float) 8.0;
                float ww = pixDens * (float) 3.0;
                canvas.drawCircle(xC, yC, radius, paint);
                path.moveTo(xC + radius - ww, yC);
                path.lineTo(xC + radius + ww, yC);
                path.moveTo(xC - radius - ww, yC);
                path.lineTo(xC - radius + ww, yC);
                path.moveTo(xC, yC + radius - ww);
                path.lineTo(xC, yC + radius + ww);
                path.moveTo(xC, yC - radius - ww);
                path.lineTo(xC, yC - radius + ww);
                canvas.drawPath(path, paint);
                break;
            }
            case TOPO_ICON_ROTATE: {
                float xo = 5 * pixDens;
                // The ring is inset 5 density units from the rectangle's sides; for a 40 px wide
                // rectangle at density 2, xo is 10 and the radius is 10.
                float radius = (float) (w / 2) - xo;
                RectF oval = new RectF(xC - radius, yC - radius, xC + radius, yC + radius);
                // Android arcs start at 3 o'clock and sweep clockwise, so 56.25 plus 303.75 ends
                // at 360, the ring's rightmost point xC + radius, which equals xR - xo.
                canvas.drawArc(oval, (float) 56.25, (float) 303.75, false, paint);
                path.reset();
                // The vertical and horizontal strokes meet beside that arc end and form the
                // arrowhead corner; the horizontal one starts 2 units right of the ring and runs 9
                // units left.
                path.moveTo(xR - xo + pixDens, yC);
                path.lineTo(xR - xo + pixDens, yC - 9 * pixDens);
                path.moveTo(xR - xo + 2 * pixDens, yC);
                path.lineTo(xR - xo + (float)-7 * pixDens, yC);
                canvas.drawPath(path, paint);
                break;
            }
            case TOPO_ICON_CENTER: {
                float angle = (float) 45.0;
                // Arrow length and circle radius are 17 and 9 density units scaled by 0.85; at
                // density 2 they are 28.9 and 15.3 px.
                float plusw = (float) 17.0 * pixDens * (float) 0.85;
                float radius = (float) 9.0 * pixDens * (float) 0.85;
                float dotsize = pixDens * (float) 1.5;
                // The drawing centre is nudged one pixel left and one pixel down.
                float xxc = xC - (float) 1.0;
                float yyc = yC + (float) 1.0;
                // Tip of the arrow, shared by both sides
                float xs = xxc + (float) Math.sin(angle * Math.PI / 180) * plusw;
                float ys = yyc - (float) Math.cos(angle * Math.PI / 180) * plusw;
                path.moveTo(xs, ys);
                // Angles here run clockwise from straight up (x adds the sine, y subtracts the
                // cosine), so the 45 degree tip lies up-right, about 20.4 px from the centre on
                // each axis at density 2; the two sides end on the circle at -45 and 135 degrees.
                float x = xxc + (float) Math.sin((angle - 90) * Math.PI / 180) * radius;
                float y = yyc - (float) Math.cos((angle - 90) * Math.PI / 180) * radius;
                path.lineTo(x, y);
                canvas.drawPath(path, paint);
                path.moveTo(xs, ys);
                x = xxc + (float) Math.sin((90 + angle) * Math.PI / 180) * radius;
                y = yyc - (float) Math.cos((90 + angle) * Math.PI / 180) * radius;
                path.lineTo(x, y);
                canvas.drawPath(path, paint);
                paint.setStrokeJoin(Paint.Join.BEVEL);
                RectF oval = new RectF(xxc - radius, yyc - radius, xxc + radius, yyc + radius);
                // In Android arc angles those side ends sit at 225 and 45, so the arc runs from 43
                // for 182 degrees to 225 and closes the outline on the side away from the tip.
                canvas.drawArc(oval, angle - 2, 2 + (90 + angle + 45), false, paint);
                paint.setStyle(Paint.Style.FILL);
                // Filled centre dot; the paint stays in FILL until the next draw call resets it.
                canvas.drawCircle(xxc, yyc, dotsize, paint);
                break;
            }
            case TOPO_ICON_ROUTE: {
                // Inner box is 3 density units in from the left and right and 4 from the top and
                // bottom.
                float ymargin = 4 * pixDens;
                float xmargin = 3 * pixDens;
                float width = w - 2 * xmargin;
                float height = h - 2 * ymargin;
                float xleft = xmargin + xL;
                float xright = xleft + width;
                float ytop = ymargin + yT;
                float ybottom = ytop + height;
                // First segment in a dimmed version of the current color
                int color = paint.getColor();
                int alpha = (color >> 24) & 0xFF;
                int red = (color >> 16) & 0xFF;
                int green = (color >> 8) & 0xFF;
                int blue = color & 0xFF;
                // Each channel, alpha included, is cut to four fifths with integer division, so
                // 255 becomes 204 and 100 becomes 80.
                alpha = 4*alpha; alpha = alpha/5;
                red = 4*red; red = red/5;
                green = 4*green; green = green/5;
                blue = 4*blue; blue = blue/5;
                paint.setARGB(alpha,red,green,blue);
                // The y offsets also use width/2, so both branches leave the junction at 45
                // degrees; the 3 px end insets are not scaled by density.
                path.moveTo(xleft + width/2, ytop + width/2);
                path.lineTo(xleft + 3, ytop + 3);
                canvas.drawPath(path, paint);
                // Route in the original color
                path.reset();
                // Restores the caller's color so the dimmed value does not carry into later draws
                // or getColor.
                paint.setColor(color);
                path.moveTo(xleft + width/2, ybottom);
                path.lineTo(xleft + width/2, ytop  + width/2);
                path.lineTo(xleft + width-3, ytop + 3);
                canvas.drawPath(path, paint);
                // Filled triangle in the top right corner
                path.reset();
                paint.setStyle(Paint.Style.FILL);
                // A filled right triangle with 10-unit legs sits in the top-right corner and caps
                // the end of the right branch.
                path.moveTo(xright,ytop);
                path.lineTo(xright,ytop + 10 * pixDens);
                path.lineTo(xright - 10 * pixDens,ytop);
                path.lineTo(xright,ytop);
                canvas.drawPath(path, paint);
                break;
            }
            case TOPO_ICON_MORE: {
                paint.setStyle(Paint.Style.FILL);
                float margin = 2.0f * pixDens;
                // Three dots of radius 2.5 density units, spaced 3 radii apart vertically around
                // the centre; at density 2 they sit at -15, 0 and +15 px.
                float xc = (xL + xR) / 2.0f;
                float w = (yB - yT) / 7.0f;
                float yc = (yB + yT) / 2.0f;
                float r = 2.5f * pixDens;
                canvas.drawCircle(xc, yc + 3 * r, r, paint);
                canvas.drawCircle(xc, yc, r, paint);
                canvas.drawCircle(xc, yc - 3 * r, r, paint);
                paint.setStyle(Paint.Style.STROKE);
                break;
            }
            case TOPO_ICON_MAP: {
                float xmargin = 2 * pixDens;
                float ymargin = 4 * pixDens;
                float xleft = xmargin + xL;
                float ytop = ymargin + yT;
                float xright = xR - xmargin;
                float ybottom = yB - ymargin;


                // Folded map: the width is split into three panels whose top and bottom edges step
                // by dh, and fold lines join matching corners; a 30 px wide rectangle at density 2
                // leaves 22 px, so each panel is about 7.33 px wide.
                float dh = 4 * pixDens;
                float dw = (xright - xleft) / 3;
                path.moveTo(xleft, ytop);
                float x1 = xleft + dw;
                path.lineTo(x1, ytop + dh);
                float x2 = xleft + 2 * dw;
                path.lineTo(x2, ytop);
                path.lineTo(xright, ytop + dh);
                path.lineTo(xright, ybottom);
                path.lineTo(x2, ybottom - dh);
                path.lineTo(x1, ybottom);
                path.lineTo(xleft, ybottom - dh);
                path.lineTo(xleft, ytop);
                path.moveTo(x1,ytop+dh);
                path.lineTo(x1,ybottom);
                path.moveTo(x2,ytop);
                path.lineTo(x2,ybottom-dh);

                canvas.drawPath(path, paint);
                break;
            }
            case TOPO_ICON_SEARCH: {
                // The lens has a radius of 7 density units, its top 5 units below the rectangle's
                // top and its centre 3.5 units right of xC.
                float ytop = yT + 5 * pixDens;
                float xleft = xL;
                float radius = 7 * pixDens;
                canvas.drawCircle(xC + 3.5f * pixDens, ytop + radius, radius, paint);
                // The handle is a round-capped 3-unit stroke that starts at the lens's lower-left
                // edge and runs 5 units left and 5 units down.
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeWidth(3.0f * pixDens);
                path.moveTo(xC - pixDens, ytop + 2 * radius - pixDens);
                path.lineTo(xC - 6 * pixDens, ytop + 2 * radius + 4.0f * pixDens);
                canvas.drawPath(path, paint);
                break;
            }
            case TOPO_ICON_PLAN: {
                float radius = 3 * pixDens;
                float xmargin = 4 * pixDens;
                float ymargin = 5 * pixDens;
                float xleft = xL + xmargin;
                float xright = xR - xmargin;
                float ytop = yT + ymargin;
                float ybottom = yB - ymargin;
                paint.setStyle(Paint.Style.FILL);
                // Filled dots mark the top-right and bottom-left corners of the inset box.
                canvas.drawCircle(xright-radius, ytop+radius, radius, paint);
                canvas.drawCircle(xleft+radius, ybottom-radius, radius, paint);
                paint.setStyle(Paint.Style.STROKE);
                float x0 = xleft + radius; float y0 = ybottom - radius;
                float x1 = xright - radius; float y1 = ytop + radius;
                // deltaY is measured upward (y0 - y1), so subtracting it moves up the screen.
                float deltaX = x1-x0;
                float deltaY = y0-y1;
                // The shaft covers 30% to 70% of the way between the dot centres.
                path.moveTo(x0+0.3f*deltaX, y0-0.3f*deltaY);
                path.lineTo(x0+0.7f*deltaX, y0-0.7f*deltaY);
                // Each barb is the reversed shaft direction turned 45 degrees and scaled by 0.2;
                // for a square box with deltaX = deltaY = D, the barbs run 0.4D straight left and
                // 0.4D straight down.
                path.lineTo(x0+0.7f*deltaX-0.2f*(deltaY+deltaX), y0-0.7f*deltaY-0.2f*(deltaX-deltaY));
                path.moveTo(x0+0.7f*deltaX, y0-0.7f*deltaY);
                path.lineTo(x0+0.7f*deltaX+0.2f*(deltaY-deltaX), y0-0.7f*deltaY+0.2f*(deltaX+deltaY));
                canvas.drawPath(path, paint);
                break;
            }
            case TOPO_ICON_SETTINGS: {
                float ymargin = 5 * pixDens;
                float xmargin = 5 * pixDens;
                float xleft = xL + xmargin;
                float ytop = yT + ymargin;
                float ybottom = yB - ymargin;
                float xright = xR - xmargin;
                float rs = 4 * pixDens;
                float rb = 4 * pixDens;
                // A ring of radius 4 density units sits in the bottom-left corner of the inset
                // box.
                canvas.drawCircle(xleft+rs, ybottom-rs, rs, paint);
                RectF oval;
                oval = new RectF();
                oval.left = xright-2*rb; oval.right = xright;
                oval.top = ytop; oval.bottom = ytop + 2*rb;
                // Top-right opening: a stroke from the top of a 2rb circle inward, a half-circle
                // arc from 45 to 225 degrees, and a stroke from the circle's right side inward;
                // addArc starts its own contour, so the arc is not joined to the first stroke.
                path.moveTo(xright-rb, ytop);
                path.lineTo(xright-1.8f*rb, ytop+0.5f*rb);
                path.addArc(oval, 45.0f, 180.0f);
                path.moveTo(xright, ytop+rb);
                path.lineTo(xright-0.5f*rb, ytop+1.8f*rb);
                canvas.drawPath(path, paint);
                path.reset();
                float x0 = xleft + rs; float y0 = ybottom - rs;
                float x1 = xright - rb; float y1 = ytop + rb;
                float deltaX = x1-x0;
                float deltaY = y1-y0;
                // A 3-unit bar covers the middle 60% of the line from the ring centre to the
                // top-right circle centre.
                paint.setStrokeWidth(3.0f * pixDens);
                path.moveTo(x0+0.2f*deltaX, y0+0.2f*deltaY );
                path.lineTo(x0+0.8f*deltaX, y0+0.8f*deltaY );
                canvas.drawPath(path, paint);
                break;
            }
            case TOPO_ICON_CAMERA: {
                float xmargin = 1 * pixDens;
                float ymargin = 5 * pixDens;
                float xleft = xL + xmargin;
                float xright = xR - xmargin;
                float ytop = yT + ymargin;
                float ybottom = yB - ymargin;
                // The body runs from dytop below the inset top down to the inset bottom, and dh is
                // its height.
                float dytop = 4 * pixDens;
                float dh = ybottom - ytop - dytop;
                float dw = 14 * pixDens;
                float radius = 2.5f * pixDens;
                RectF oval;
                oval = new RectF();
                paint.setStyle(Paint.Style.FILL);
                oval.left = xleft; oval.right = xright;
                oval.top = ytop+dytop; oval.bottom = ybottom;
                canvas.drawRoundRect(oval, radius, radius, paint);

                oval = new RectF();
                // The top bump is 14 units wide and centred; it reaches radius below the body's
                // top edge, so the two rounded rectangles overlap and leave no seam.
                oval.left = xC-dw/2; oval.right = xC+dw/2;
                oval.top = ytop; oval.bottom = ytop + dytop + radius;
                canvas.drawRoundRect(oval, radius, radius, paint);

                // The lens is a black ring 2 units thick with a radius of 5 units, centred in the
                // body; blackPaint is set up here because no other case uses it.
                blackPaint.setStyle(Paint.Style.STROKE);
                blackPaint.setStrokeWidth(2.0f * pixDens);
                canvas.drawCircle(xC, ytop + dytop + dh/2, 2*radius, blackPaint);
                break;
            }
            case TOPO_ICON_CLOSE: {
                paint.setStyle(Paint.Style.STROKE);
                // Draws a circle of radius 8 density units with a cross whose arms reach d =
                // radius / 1.7 along each axis; at density 2 the circle radius is 16 px and d is
                // about 4.7 px.
                float radius = 4*pixDens;
                canvas.drawCircle(xC, yC, 2*radius, paint);
                float d = radius/1.7f;
                canvas.drawLine(xC-d, yC-d, xC+d, yC+d, paint);
                canvas.drawLine(xC+d, yC-d, xC-d, yC+d, paint);
                break;
            }
            case TOPO_ICON_INFO: {
                paint.setStyle(Paint.Style.STROKE);
                float radius = 4*pixDens;
                canvas.drawCircle(xC, yC, 2*radius, paint);
                // Uses the same circle as the close icon; the dot sits 2d above the centre and the
                // stem runs from d above to 2d below, about -9.4, -4.7 and +9.4 px at density 2.
                float d = radius/1.7f;
                canvas.drawPoint(xC, yC-2*d, paint);
                canvas.drawLine(xC, yC-d, xC, yC+2*d, paint);
                break;
            }
        }
    }
}
