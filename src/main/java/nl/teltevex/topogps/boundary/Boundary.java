package nl.teltevex.topogps.boundary;

import java.util.ArrayList;
import java.util.Iterator;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;

/**
 * Polygon stored as a flat list of alternating x, y values. The last vertex is joined back to the
 * first, so the first point need not be repeated.
 */
public class Boundary {
    private ArrayList<Double> boundaryPoints = new ArrayList<Double>();

    public void addPointToBoundary(DBPoint point) {
        boundaryPoints.add(point.x);
        boundaryPoints.add(point.y);
    }

    public void reset() {
        boundaryPoints.clear();
    }

    /**
     * Expects whitespace-separated numbers read as x y pairs. A leading space gives an empty first
     * token; it, or any non-number, makes parseDouble throw NumberFormatException. Values parsed
     * before that stay added.
     */
    public void addPointsStringToBoundary(String pointsString) {
        String[] points = pointsString.split("\\s+");
        double pt;
        for (String point : points) {
            pt = Double.parseDouble(point);
            boundaryPoints.add(pt);
        }
    }

    /**
     * Even-odd rule: a point is inside when a ray towards +x crosses an odd number of edges. Fewer
     * than two vertices gives zero crossings, so the point is outside.
     */
    public boolean liesWithinBoundary(DBPoint point) {
        int result = numberOfIntersectionsWithXRay(point, true);
        return result != -1 && result % 2 == 1;
    }

    /**
     * Counts edges crossed by the ray from point towards +x. With closeBoundary false, the closing
     * edge from the last vertex back to the first is left out.
     */
    public int numberOfIntersectionsWithXRay(DBPoint point, boolean closeBoundary) {
        int intersections = 0; // aantal snijpunten met de 'boundary'
        Iterator<Double> pointIterator = boundaryPoints.iterator();

        if (boundaryPoints.size() >= 4)
        {

            double alphax0 = pointIterator.next().doubleValue();
            double alphay0 = pointIterator.next().doubleValue();
            double alphax = alphax0;
            double alphay = alphay0;
            double betax = alphax0;
            double betay = alphay0;

            double daax;
            double daay;
            double dbax;
            double dbay;
            // Index of alpha's y. After += 2 it names beta's y, and once it reaches the list size
            // beta wraps to the first vertex.
            int lastPointIndex = 1;
            do {
                alphax = betax;
                alphay = betay;
                lastPointIndex += 2;
                if (lastPointIndex < boundaryPoints.size()) {
                    betax = pointIterator.next().doubleValue();
                    betay = pointIterator.next().doubleValue();
                } else {
                    betax = alphax0;
                    betay = alphay0;
                    if (!closeBoundary) {
                        return intersections;
                    }
                }
                daay = alphay - point.y;
                dbay = betay - alphay;

                // This block takes edges with alpha above and beta below point.y, and the next
                // block the reverse. A crossing counts when one end lies above point.y and the
                // other at or below it, so a ray through a vertex counts one of its two edges.
                if (daay > 0 && dbay < 0)
                    if (daay <= (-dbay)) {
                        dbax = (betax - alphax);
                        daax = alphax - point.x;
                        // If both ends are right of the point, the crossing is too. Otherwise the
                        // sign test checks that the crossing x, alphax - dbax*daay/dbay, exceeds
                        // point.x; multiplying by sign(dbay) keeps the inequality's direction.
                        // Example: point (0,0) and edge (1,1)->(1,-1) give (0*1 + 1*-2)*-1 = 2 >
                        // 0, so it is counted.
                        if (dbax > 0 && daax > 0)
                            intersections++;
                        else if (((-dbax) * daay + daax * dbay) * sign(dbay) > 0)
                            intersections++;
                    }
                if (daay <= 0 && dbay > 0)
                    if ((-daay) < dbay) {
                        dbax = (betax - alphax);
                        daax = alphax - point.x;
                        if (dbax > 0 && daax > 0)
                            intersections++;
                        else if (((-dbax) * daay + daax * dbay) * sign(dbay) > 0)
                            intersections++;
                    }

            } while (lastPointIndex < boundaryPoints.size());
        }
        return intersections;
    }

    /**
     * Returns -1, 0 or 1; both 0.0 and NaN give 0.
     */
    public int sign(double n) {
        int result = 0;
        if (n < 0)
            result = -1;
        if (n > 0)
            result = 1;
        return result;
    }

    private static boolean crossesWithin(double ua, double va, double ub, double vb, double u, double lo, double hi) {
        if (ua == ub) return Math.max(va, vb) >= lo && Math.min(va, vb) <= hi;
        double v = va + (u - ua) * (vb - va) / (ub - ua);
        return v >= lo && v <= hi;
    }

    /**
     * Bounding box of all vertices. It starts from min 90 / max -90 for x and min 180 / max -180
     * for y, so an empty boundary returns those values unchanged.
     */
    public DBRect enclosingRect() // bepaal omgevende rect
    {
        double minx, miny, maxx, maxy;
        minx = 90;
        miny = 180;
        maxx = -90;
        maxy = -180;
        double x, y;
        Iterator<Double> pointIterator = boundaryPoints.iterator();
        int count = 0;
        while (pointIterator.hasNext()) {
            if ((count % 2) == 0) {
                x = pointIterator.next().doubleValue();
                if (x > maxx) maxx = x;
                if (x < minx) minx = x;
            } else {
                y = pointIterator.next().doubleValue();
                if (y > maxy) maxy = y;
                if (y < miny) miny = y;
            }
            count++;
        }
        return new DBRect(maxx, miny, minx, maxy);
    }

    /**
     * True when rect and polygon overlap at all: a rect corner lies inside, a polygon edge meets a
     * rect side, or the polygon lies wholly inside rect.
     */
    public boolean containsRect(DBRect rect) {
        boolean result = false;
        DBPoint corner;
        corner = rect.getOrigin();
        // corner is moved in place around the rectangle: origin, then +width, then +height, then
        // -width.
        if (liesWithinBoundary(corner)) result = true;
        else {
            corner.x = corner.x + rect.getWidth();
            if (liesWithinBoundary(corner)) result = true;
            else {
                corner.y = corner.y + rect.getHeight();
                if (liesWithinBoundary(corner)) result = true;
                else {
                    corner.x = corner.x - rect.getWidth();
                    if (liesWithinBoundary(corner)) result = true;
                    else {
                        corner = rect.getOrigin();
                        if (intersectsWithHorizontalLine(corner, rect.getWidth())) result = true;
                        else if (intersectsWithVerticalLine(corner, rect.getHeight())) result = true;
                        else {
                            corner.x = corner.x + rect.getWidth();
                            if (intersectsWithVerticalLine(corner, rect.getHeight())) result = true;
                            else {
                                corner = rect.getOrigin();
                                corner.y = corner.y + rect.getHeight();
                                if (intersectsWithHorizontalLine(corner, rect.getWidth())) result = true;
                                else {
                                    // No corner is inside and no side was reported crossed, so the
                                    // polygon lies wholly inside rect or apart from it; one vertex
                                    // decides which. An empty boundary reaches here and get(0)
                                    // throws IndexOutOfBoundsException.
                                    double x = boundaryPoints.get(0);
                                    double y = boundaryPoints.get(1);
                                    DBPoint point = new DBPoint(x, y);
                                    result = rect.containsPoint(point);
                                }
                            }
                        }
                    }
                }
            }
        }

        return result;
    }


    /**
     * Reports polygon edges whose y values span start.y and that meet the line within the x range
     * [start.x, start.x + length]. Comparisons are inclusive, so touching counts. Assumes length >= 0. The
     * closing edge is always tested.
     */
    public boolean intersectsWithHorizontalLine(DBPoint start, double length) {
        Iterator<Double> pointIterator = boundaryPoints.iterator();

        boolean result = false;

        if (boundaryPoints.size() >= 4)
        {
            double alphax0 = pointIterator.next().doubleValue();
            double alphay0 = pointIterator.next().doubleValue();
            double alphax = alphax0;
            double alphay = alphay0;
            double betax = alphax0;
            double betay = alphay0;
            double xR = start.x + length;
            double xL = start.x;

            int lastPointIndex = 1;
            do {
                alphax = betax;
                alphay = betay;
                lastPointIndex += 2;
                if (lastPointIndex < boundaryPoints.size()) {
                    betax = pointIterator.next().doubleValue();
                    betay = pointIterator.next().doubleValue();
                } else {
                    betax = alphax0;
                    betay = alphay0;
                }
                if (((alphay >= start.y && betay <= start.y)
                        || (alphay <= start.y && betay >= start.y))
                        && crossesWithin(alphay, alphax, betay, betax, start.y, xL, xR)) {
                    result = true;
                    break;
                }
            } while (lastPointIndex < boundaryPoints.size());
        }
        return result;
    }

    /**
     * Same test with the axes swapped: edges whose x values span start.x and that meet the line
     * within [start.y, start.y + length].
     */
    public boolean intersectsWithVerticalLine(DBPoint start, double length) {
        boolean result = false;
        Iterator<Double> pointIterator = boundaryPoints.iterator();

        if (boundaryPoints.size() >= 4)
        {
            double alphax0 = pointIterator.next().doubleValue();
            double alphay0 = pointIterator.next().doubleValue();
            double alphax = alphax0;
            double alphay = alphay0;
            double betax = alphax0;
            double betay = alphay0;
            double yB = start.y + length;
            double yT = start.y;

            int lastPointIndex = 1;
            do {
                alphax = betax;
                alphay = betay;
                lastPointIndex += 2;
                if (lastPointIndex < boundaryPoints.size()) {
                    betax = pointIterator.next().doubleValue();
                    betay = pointIterator.next().doubleValue();
                } else {
                    betax = alphax0;
                    betay = alphay0;
                }
                if (((alphax >= start.x && betax <= start.x)
                        || (alphax <= start.x && betax >= start.x))
                        && crossesWithin(alphax, alphay, betax, betay, start.x, yT, yB)) {
                    result = true;
                    break;
                }
            } while (lastPointIndex < boundaryPoints.size());
        }
        return result;
    }


    /**
     * Signed area of the polygon part inside rect, by the trapezoid line integral. Each inside
     * segment (fx,fy)->(sx,sy) adds (fy+sy)/2*(fx-sx); for example, (0,2)->(4,2) adds -8. Where
     * the boundary leaves and later re-enters, the path is closed along rect's edges. The sign
     * follows vertex order.
     */
    public double lineIntegrateInRect(DBRect rect) {
        double fx = 0; // x van first point, waarvoor geldt dat daarop aansluitend de boundary 'onder' de rect ligt
        double fy = 0; // y idem
        double ix = 0; // x van het punt waar de boundary de rect binnenkomt
        double iy = 0; // y idem
        double ox = 0; // x van het punt waar de boundary de rect verlaat
        double oy = 0; // y idem
        double sx = 0; // x van second point
        double sy = 0; // y van second point
        double fpox = 0; // x van het punt waar de boundary, beginnend binnen de rect, de rect voor het eerst verlaat
        boolean firstPointInside = false;  // first point is inside rectangle
        boolean firstPointInsideBoundary = false; // first exit of a boundary starting inside the rect is still pending
        int fpoe = 0; // first point outside-exit: edge at which boundary exits first, 0: Top, 1: Right, 2: Bottom, 3: Left
        int ie = 0;
        int oe = 0;
        double xL = rect.left;
        double xR = rect.right;
        double yT = rect.top;
        double yB = rect.bottom;

        double integral = 0;
        boolean inside = false;
        boolean close = false; // close line integral on outside exit edge to first outside exit edge

        Iterator<Double> pointIterator = boundaryPoints.iterator();
        // Fewer than two vertices encloses nothing.
        if (boundaryPoints.size() < 4)
        {
            return 0;
        } else {
            // initialiseer met eerste punt
            double alphax0 = pointIterator.next().doubleValue();
            double alphay0 = pointIterator.next().doubleValue();
            double alphax = alphax0;
            double alphay = alphay0;
            double betax = alphax0;
            double betay = alphay0;

            // Here this holds the first vertex's state. A boundary that starts inside delays
            // closing its first exit until the last edge.
            boolean containsSecondPoint = rect.containsPoint(new DBPoint(betax, betay));
            if (containsSecondPoint) {
                inside = true;
                firstPointInside = true;
                firstPointInsideBoundary = true;
            }

            int lastPointIndex = 1;
            do {
                alphax = betax;
                alphay = betay;
                lastPointIndex += 2;
                if (lastPointIndex < boundaryPoints.size()) {
                    betax = pointIterator.next().doubleValue();
                    betay = pointIterator.next().doubleValue();
                } else {
                    betax = alphax0;
                    betay = alphay0;
                }

                containsSecondPoint = rect.containsPoint(new DBPoint(betax, betay));

                // Crossing points are not interpolated: alpha's x or y is taken as is. Vertices
                // are therefore expected to line up with the crossing, as they do with
                // axis-aligned edges.
                if (!inside && containsSecondPoint) {
                    inside = true;
                    // Equal rounded y means a horizontal edge, which can only enter through the
                    // left or right side; alpha's x decides which.
                    if (Math.round(alphay) == Math.round(betay)) // second point on vertical line r of l of rect
                    {
                        iy = alphay;
                        if (Math.round(alphax) >= xR) {
                            ix = xR;
                            ie = 1;
                        } else // alphax <= xL
                        {
                            ix = xL;
                            ie = 3;
                        }
                    } else // second point on horizontal line t of b of rect
                    {
                        ix = alphax;
                        if (Math.round(alphay) >= yB) {
                            iy = yB;
                            ie = 2;
                        } else // alphay <= yT
                        {
                            iy = yT;
                            ie = 0;
                        }
                    }

                    // The entry point becomes the start of this segment's trapezoid, which is
                    // added after the branches.
                    fx = ix;
                    fy = iy; // required for closing part of line before entering rect
                    sx = betax;
                    sy = betay; // required for initialization in non-first iteration
                } else if (inside && !containsSecondPoint) // secondPoint is outside this time
                {
                    if (Math.round(alphay) == Math.round(betay)) // second point on vertical line r of l of rect
                    {
                        oy = betay;
                        if (Math.round(betax) >= xR) {
                            ox = xR;
                            oe = 1;
                        } else // betax<= xL
                        {
                            ox = xL;
                            oe = 3;
                        }
                    } else // second point on horizontal line t of b of rect
                    {
                        ox = betax;
                        if (Math.round(betay) >= yB) {
                            oy = yB;
                            oe = 2;
                        } else // betay <= yT
                        {
                            oy = yT;
                            oe = 0;
                        }
                    }
                    fx = alphax;
                    fy = alphay; // required for finishing alling on the same line
                    sx = ox;
                    sy = oy; // required for initialization in non-first iteration
                    // Trapezoid from alpha to the exit point. It equals the inside-segment term,
                    // written with the difference swapped. inside is cleared below, so that term
                    // is not added again.
                    integral -= (fy + sy) / 2 * (sx - fx); // zelfs negatief, afthreaden indien dit niet op prijs wordt gesteld!
                    // A boundary that started inside has no entry to close its first exit against.
                    // That exit is saved and closed after the last edge.
                    if (!firstPointInsideBoundary) close = true;
                    else
                    {
                        fpoe = oe;
                        fpox = ox;
                        firstPointInsideBoundary = false;
                    }
                    inside = false;
                } else if (!inside) { // two particular special case
                    if (Math.round(alphax) == Math.round(betax) && alphax > xL && alphax < xR) { // double vertical line
                        if (alphay > yB && betay < yT) {
                            ix = Math.round(alphax);
                            ox = Math.round(betax);
                            ie = 2;
                            oe = 0;
                            close = true;
                        } else if (alphay < yT && betay > yB) {
                            ix = Math.round(alphax);
                            ox = Math.round(betax);
                            ie = 0;
                            oe = 2;
                            close = true;
                        }
                    } else if (Math.round(alphay) == Math.round(betay) && alphay > yT && alphay < yB) // double horizontal line
                    {
                        if (alphax < xL && betax > xR) {
                            ix = xL;
                            iy = Math.round(alphay);
                            ox = xR;
                            oy = Math.round(betay);
                            ie = 3;
                            oe = 1;
                            // A horizontal pass-through adds its y*dx term directly; the vertical
                            // case adds nothing because its dx is zero.
                            integral -= (ox - ix) * iy;
                            close = true;
                        } else if (alphax > xR && betax < xL) {
                            ix = xR;
                            iy = Math.round(alphay);
                            ox = xL;
                            oy = Math.round(betay);
                            ie = 1;
                            oe = 3;
                            integral -= (ox - ix) * iy;
                            close = true;
                        }
                    }
                } else if (inside) {
                    fx = alphax;
                    fy = alphay; // required for finishing alling on the same line
                    sx = betax;
                    sy = betay; // required for initialization in non-first iteration
                }

                if (inside) {
                    integral += (fy + sy) / 2 * (fx - sx);
                }

                // On the last edge, a boundary that started inside closes from its last entry to
                // the first exit saved earlier.
                if (lastPointIndex >= boundaryPoints.size() && firstPointInside) {
                    close = true;
                    ox = fpox;
                    oe = fpoe;
                }
                // Closes along rect from the exit (ox, oe) back to the entry (ix, ie), walking
                // sides in the order top, right, bottom, left. Only top and bottom contribute,
                // since y*dx is zero along vertical sides. For example, exit on top at ox and
                // entry on bottom at ix add -(xR-ox)*yT - (ix-xR)*yB.
                if (close) {
                    // With entry and exit on the same side, only the direct stretch from ox to ix
                    // is added; the same left or right side adds nothing.
                    if (ie == 0 && oe == 0) // 0 is top edge
                        integral -= (ix - ox) * yT;
                    else if (ie == 2 && oe == 2) //2 is bottom edge
                        integral -= (ix - ox) * yB;
                    else if (ie != oe) // nu begint of eindigt de lijn aan minimaal 1 zijde, ergo er rest een ie ongelijk aan oe
                    {
                        switch (oe) {
                            case 0: // exit on top edge
                                integral -= (xR - ox) * yT; // eerste deel onder boundary, over
                                if (ie == 2) {
                                    integral -= (ix - xR) * yB; // 2e deel over boundary, bottom
                                } else if (ie == 3) {
                                    integral -= (xL - xR) * yB; // 2e deel over boundary, bottom + 3e deel over boundary, left
                                }
                                break;
                            case 1:
                                if (ie == 2) {
                                    integral -= (ix - xR) * yB; // eerste deel over boundary bottom
                                } else
                                {
                                    integral -= (xL - xR) * yB; // eerste deel over boundary bottom 2e deel over boundary left
                                }
                                if (ie == 0) {
                                    integral -= (ix - xL) * yT; // derde deel onder boundary top
                                }
                                break;
                            case 2:
                                integral -= (xL - ox) * yB; // eerste deel onder boundary, over
                                if (ie == 0) {
                                    integral -= (ix - xL) * yT; // 2e deel over boundary, top
                                } else if (ie == 1) {
                                    integral -= (xR - xL) * yT; // 2e deel over boundary, top
                                }
                                break;
                            case 3:
                                if (ie == 0) {
                                    integral -= (ix - xL) * yT; // eerste deel over boundary top
                                } else
                                {
                                    integral -= (xR - xL) * yT; // eerste deel over boundary top: 2e deel over boundary right
                                }
                                if (ie == 2) {
                                    integral -= (ix - xR) * yB; // 2e deel over boundary, rechts + 3e deel onder boundary, unten
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // Reset so each exit is closed only once.
                    close = false;
                }
            } while (lastPointIndex < boundaryPoints.size());
        }
        return integral;
    }


}
