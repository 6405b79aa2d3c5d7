package nl.teltevex.topogps.geometry.coordinate.boundary;

import java.util.ArrayList;
import java.util.Iterator;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;

/**
 * Coordinates are kept flat as x,y pairs in insertion order. Every test closes the polygon from
 * the last point back to the first. Fewer than 4 entries (two points) counts as no polygon.
 */
public class Boundary {
    private ArrayList<Double> boundaryPoints = new ArrayList<Double>();

    //add a point to the boundary list
    public void addPointToBoundary(DBPoint p)
    {
        boundaryPoints.add(p.x);
        boundaryPoints.add(p.y);
    }

    //clear the boundary
    public void reset()
    {
        boundaryPoints.clear();
    }

    //add the coordinates from a whitespace separated list
    public void addPointsStringToBoundary(String pointsString)
    {
        // Tokens are appended as they come, so the string must alternate x and y. An odd count
        // shifts every later pair.
        String tokens[] = pointsString.split("\\s+");

        for (String token: tokens)
        {
            // A token that is not a number throws NumberFormatException, and the tokens parsed
            // before it stay in the list.
            double coord = Double.parseDouble(token);
            boundaryPoints.add(coord);
        }
    }

    //test of a point is in this polygon
    public boolean liesWithinBoundary(DBPoint p)
    {
        // This is the even-odd rule: an odd crossing count means inside. A boundary with fewer
        // than two points gives 0, so it is outside.
        int numberOfIntersections = numberOfIntersectionsWithXRay(p, true);
        if (numberOfIntersections == -1)
            return false;
        else
            return  ((numberOfIntersections % 2) == 1);
    }

    //Jordan Curve Theorem
    //calculate the number of intersections with a horizontal ray through point p

    public int numberOfIntersectionsWithXRay(DBPoint p, boolean closePolygon)
    {
        int numberOfIntersections = 0;

        Iterator <Double> it1 = boundaryPoints.iterator();
        double x2, y2;

        //Should have at least 4 coodinates
        if (boundaryPoints.size()<4) return 0;

        //first point of the boundary
        double x1 = it1.next();
        double y1 =  it1.next();

        x2=x1;y2=y1;

        // i is the index of the y of the next point. Pairs are read while i < size; then one
        // closing edge back to the first point is checked, unless closePolygon is false.
        for(int i=3;;i+=2)
        {
            double x0 = x1, y0 = y1;

            if (i < boundaryPoints.size())
            {
                x1 = it1.next();
                y1 = it1.next();
            }
            else
            if (closePolygon)
            {
                //closing edge back to the first point
                x1=x2; y1=y2;
            }
            else
                break;

            //-------------------------------------------
            //check for an intersection of p->(p.x+infinity,p.y) with edge   x0,y0 - x1,y1
            //-------------------------------------------

             double dv0 = y0-p.y;
             // An edge counts when one end lies above p.y and the other at or below it; dv0 <=
             // -dv1 means y1 <= p.y. An end point exactly at p.y counts for one edge only.
             double dv1 = y1-y0;

             //edge runs downwards from above the ray
             if (dv0>0 && dv1<0)
             {
                 //end point lies at or below the ray
                 if (dv0 <= -dv1)
                 {
                     double dv10 = x1 - x0;
                     double dv00 = x0 - p.x;

                     // With x1 > x0 > p.x the whole edge lies right of p, so its crossing does too
                     // and need not be computed.
                     if (dv10>0 && dv00>0)
                     {
                         //p<x0, p<x1: ray has an intersection with this edge
                         numberOfIntersections++;
                     }
                     else
                     {
                       //Check  Cross Product from p to  x0->x1 = -dv10*dv0 + dv00*dv1
                       double crossProduct = (-dv10*dv0+dv00*dv1)*sign(dv1);

                       // Multiplying by sign(dv1) gives the sign of (crossing x - p.x). For
                       // example, edge (0,1)->(2,-1) with p=(0,0) gives 2, and the crossing at x=1
                       // lies right of p. A result of 0 means p is on the edge, which is not
                       // counted.
                       if (crossProduct > 0)
                           numberOfIntersections++;
                     }
                 }
             }
             else
             if (dv0 <= 0 && dv1 > 0)
             {
                //edge runs upwards from at or below the ray, end point lies above the ray
                if (-dv0 < dv1)
                {
                    double dv10 = x1 - x0;
                    double dv00 = x0 - p.x;

                    if (dv10>0 && dv00>0)
                    {
                         //p<x0, p<x1
                         numberOfIntersections++;
                    }
                    else
                    {
                        //Check  Cross Product from p to  x0->x1 = -dv10*dv0 + dv00*dv1
                        double crossProduct = (-dv10*dv0+dv00*dv1)*sign(dv1);

                        if (crossProduct > 0)
                            numberOfIntersections++;
                    }
                }
            }

            //Check if end reached
            if (i>=boundaryPoints.size())
                 break;
        }

        return numberOfIntersections;
    }

    public DBRect enclosingRect()
    {
        Iterator <Double> coordinates = boundaryPoints.iterator();
        int index = 0;

        // The seeds only give true extremes for even entries within [-90,90] and odd entries
        // within [-180,180]. If every even entry is 100, r stays 90. An empty boundary returns the
        // seeds.
        double   r = 90, l = 180, b = -90,  t = -180;

        while(coordinates.hasNext())
        {
            // Even indices hold the x values written by addPointToBoundary.
            if (index%2 == 0)
            {
                //latitude
                double lat = coordinates.next();
                if (lat > b)
                    b = lat;
                if (lat < r)
                    r = lat;
            }
            else
            {
                //longitude
                double lon = coordinates.next();
                if (lon > t)
                    t = lon;
                if (lon < l)
                    l = lon;
            }
            index++;
        }

        return new DBRect(b,l,r,t);
    }


    public boolean containsRect(DBRect rect)
    {
        // p0 is shifted in place to visit the corners in the order origin, +width, +width+height,
        // +height.
        DBPoint p0 = rect.getOrigin();

        //Test if a corner of rect is in boundary

        //1. origin
        if (liesWithinBoundary(p0)) return true;

        //2. origin + width
        p0.x += rect.getWidth();
        if (liesWithinBoundary(p0)) return true;

        //3. origin + width + height
        p0.y += rect.getHeight();
        if (liesWithinBoundary(p0)) return true;

        //4. origin + height
        p0.x -= rect.getWidth();
        if (liesWithinBoundary(p0)) return true;

        //Test if boundary crosses a side of rect
        p0 = rect.getOrigin();

        //1. horizontal side through origin
        if (intersectsWithHorizontalLine(p0,rect.getWidth())) return true;

        //2. vertical side through origin
        if (intersectsWithVerticalLine(p0,rect.getHeight())) return true;

        //3. opposite vertical side
        p0.x += rect.getWidth();
        // This is the vertical side through the origin, shifted by width.
        if (intersectsWithVerticalLine(p0,rect.getHeight())) return true;

        //4. opposite horizontal side
        p0 = rect.getOrigin();
        // It restarts from getOrigin() so that only the height is added.
        p0.y += rect.getHeight();
        if (intersectsWithHorizontalLine(p0,rect.getWidth())) return true;

        //Test if boundary lies in rect
        double x = boundaryPoints.get(0);
        // This only tests the first boundary point. An empty boundary makes get(0) throw
        // IndexOutOfBoundsException.
        double y = boundaryPoints.get(1);
        if (rect.containsPoint(new DBPoint(x,y)))
            return true;

        return false;
    }


    //check if one edge of boundary intersects with horizontal line
    public boolean intersectsWithHorizontalLine(DBPoint p, double width)
    {
        Iterator <Double> it = boundaryPoints.iterator();
        double x0, y0, x1, y1, x2, y2;

        //Should have at least 4 coordinates
        if (boundaryPoints.size()<4) return false;

        x0 = x1 = x2 = it.next();
        y0 = y1 = y2 = it.next();
        double maxX = p.x + width;
        double minX = p.x;

        // The polygon is always closed here. The loop runs once more with the edge back to the
        // first point.
        for(int i=3;;i+=2)
        {
            x0 = x1;
            y0 = y1;
            if (i < boundaryPoints.size())
            {
                x1 = it.next();
                y1 = it.next();
            }
            else
            {
                //closing edge back to the first point
                x1 = x2;
                y1 = y2;
            }

            // An edge counts if its y span includes p.y and its part at height p.y meets [p.x,
            // p.x+width], inclusive. A negative width never matches.
            if (((y0>=p.y && y1<=p.y)||(y0<=p.y && y1>=p.y)) &&
                    (y0 == y1 ? Math.max(minX, Math.min(x0, x1)) <= Math.min(maxX, Math.max(x0, x1))
                              : x0+(p.y-y0)*(x1-x0)/(y1-y0) >= minX && x0+(p.y-y0)*(x1-x0)/(y1-y0) <= maxX))
                return true;

            //Check if end reached
            if (i>=boundaryPoints.size())
                break;
        }

        return false;
    }

    //check if one edge of boundary intersects with vertical line
    public boolean intersectsWithVerticalLine(DBPoint p, double height)
    {
        Iterator <Double> it = boundaryPoints.iterator();
        double x0, y0, x1, y1, x2, y2;

        //Should have at least 4 coodinates
        if (boundaryPoints.size()<4) return false;

        x0 = x1 = x2 = it.next();
        y0 = y1 = y2 = it.next();
        double maxY = p.y + height;
        double minY = p.y;

        for(int i=3;;i+=2)
        {
            x0 = x1;
            y0 = y1;
            if (i < boundaryPoints.size())
            {
                x1 = it.next();
                y1 = it.next();
            }
            else
            {
                //closing edge back to the first point
                x1 = x2;
                y1 = y2;
            }

            // This mirrors the horizontal test with x and y swapped; a negative height never
            // matches.
            if (((x0>=p.x && x1<=p.x)||(x0<=p.x && x1>=p.x)) &&
                    (x0 == x1 ? Math.max(minY, Math.min(y0, y1)) <= Math.min(maxY, Math.max(y0, y1))
                              : y0+(p.x-x0)*(y1-y0)/(x1-x0) >= minY && y0+(p.x-x0)*(y1-y0)/(x1-x0) <= maxY))
                return true;

            //Check if end reached
            if (i>=boundaryPoints.size())
                break;
        }

        return false;
    }

    /**
     * Returns the signed area of the polygon part inside rect as a sum of trapezia, with the sign
     * set by point order. For example, (0,0),(2,0),(2,2),(0,2) fully inside gives 4, and reversed
     * it gives -4. The code expects l < r and t < b, with y growing towards the bottom.
     */
    public double lineIntegrateInRect(DBRect rect)
    {
        double l = rect.left, r = rect.right, t = rect.top, b = rect.bottom;

        Iterator <Double> it1 = boundaryPoints.iterator();

        //Should have at least 4 coodinates
        if (boundaryPoints.size()<4) return 0;

        //first point of the boundary
        double x0 = it1.next();
        double yStart = it1.next();

        boolean startsInRect, inRectStart, inRect;
        if (rect.containsPoint(new DBPoint(x0,yStart)))
        {
            inRect = inRectStart = startsInRect = true;
        }
        else
        {
            inRect = inRectStart = startsInRect = false;
        }

        double xStart = x0;
        double y0 = yStart;

        //sides: 0 = top, 1 = right, 2 = bottom, 3 = left
        int sideStartExit = 0, sideEntry = 0, sideExit = 0;
        boolean closeArea = false;

        double area = 0.0;

        //part of the current edge that lies inside the rect
        double xEnd = 0.0, yEnd = 0.0, xBegin = 0.0, yBegin = 0.0;

        double xEntry = 0.0, xExit = 0.0, xStartExit = 0.0;

        double x1, y1;

        // Unlike the other loops, x0,y0 advance at the end of each pass.
        for(int i=3;;i+=2)
        {
            if (i < boundaryPoints.size())
            {
                x1 = it1.next();
                y1 = it1.next();
            }
            else
            {
                //closing edge back to the first point
                y1 = yStart;
                x1 = xStart;
            }

            boolean inRectEnd = rect.containsPoint(new DBPoint(x1,y1));

            // Clipping moves only one coordinate: a crossing of top or bottom keeps x, and a
            // crossing of left or right keeps y. The result is exact only for axis-parallel
            // crossing edges.
            if (!inRect && inRectEnd)
            {
                //transition from outside -> inside: move the begin point onto the crossed side
                if (Math.round(y0) == Math.round(y1)) //horizontal line
                {
                    if (Math.round(x0) >= r)
                    {
                        x0 = r; sideEntry = 1;
                    }
                    else
                    {
                        x0 = l; sideEntry = 3;
                    }
                }
                else
                if (Math.round(y0) >= b)
                {
                    y0 = b; sideEntry = 2;
                }
                else
                {
                    sideEntry = 0; y0 = t;
                }
                xEnd = x1;
                yEnd = y1;
                xBegin = x0;
                xEntry = xBegin;
                yBegin = y0;
                inRect = true;
            }
            else
            if (inRect && !inRectEnd)
            {
                //transition from inside -> outside: move the end point onto the crossed side
                if (Math.round(y0) == Math.round(y1)) //horizontal line
                {
                    if (Math.round(x1) >= r)
                    {
                        xEnd = r; yEnd = y1; sideExit = 1;
                    }
                    else
                    {
                        yEnd = y1; xEnd = l; sideExit = 3;
                    }
                }
                else
                if (Math.round(y1) >= b)
                {
                    xEnd = x1; yEnd = b; sideExit = 2;
                }
                else
                {
                    xEnd = x1; sideExit = 0; yEnd = t;
                }
                //area outside the rect that falls away
                area -= (y0+yEnd)/2 * (xEnd-x0);

                // The subtraction above equals the per-trapezium term from x0,y0 to the exit
                // point. It is applied there because inRect is already false when the normal
                // increment runs.
                if (!inRectStart)
                {
                    closeArea = true;
                }
                else
                {
                    //first exit of a boundary that starts inside the rect, closed at the end
                    xStartExit = xEnd;
                    sideStartExit = sideExit;
                    inRectStart = false;
                }
                xExit = xEnd;
                xBegin = x0;
                yBegin = y0;
                inRect = false;
            }
            else
            if (!inRect)
            {
                //outside -> outside, possibly crossing the rect
                if (Math.round(x0) == Math.round(x1) && x0 > l && x0 < r)
                {
                    // This is a vertical edge spanning the whole rect. Its own trapezium has zero
                    // width, so only entry and exit are recorded.
                    if ( y0 > b && y1 < t )
                    {
                        xEntry = Math.round(x0);
                        xExit = Math.round(x1);
                        sideExit = 0;
                        sideEntry = 2;
                        closeArea = true;
                    }
                    else
                    if ( y0 < t && y1 > b )
                    {
                        xEntry = Math.round(x0);
                        xExit = Math.round(x1);
                        sideEntry = 0;
                        closeArea = true;
                        sideExit = 2;
                    }
                }
                else
                if (Math.round(y0) == Math.round(y1) && y0 > t && y0 < b)
                {
                    if ( x0 < l && x1 > r )
                    {
                        // This equals the trapezium term of the edge clipped to l..r at height y0.
                        area -= Math.round(y0) * (r - l);
                        xExit = r;
                        xEntry = l;
                        sideEntry = 3;
                        closeArea = true;
                        sideExit = 1;
                    }
                    else
                    if ( x0 > r && x1 < l )
                    {
                        area -= Math.round(y0) * (l - r);
                        xEntry = r;
                        xExit = l;
                        sideEntry = 1;
                        closeArea = true;
                        sideExit = 3;
                    }
                }
            }
            else
            {
                //inside -> inside
                xEnd = x1;
                yEnd = y1;
                xBegin = x0;
                yBegin = y0;
            }

            if (inRect)
            {
                //normal increment per trapezium
                area += (yBegin+yEnd)/2 * (xBegin-xEnd);
            }

            if (i>=boundaryPoints.size() && startsInRect)
            {
                //end reached with a boundary that started inside the rect
                sideExit = sideStartExit;
                xExit = xStartExit;
                closeArea = true;
            }

            if (closeArea)
            {
                // Closing runs along the rect from the exit back to the entry with the same
                // trapezium term, always in the order top, right, bottom, left. For example, an
                // exit on top and an entry on bottom add t*(xExit-r) and b*(r-xEntry).
                if (sideEntry==0 && sideExit==0) //two horizontal transitions
                {
                    area -= (xEntry-xExit)*t;
                }
                else
                if (sideEntry==2 && sideExit==2) //two horizontal transitions
                {
                    area -= (xEntry-xExit)*b;
                }
                else
                if (sideEntry!=sideExit)// exit and entry side differ: close along the sides of the rect
                {
                    // Left and right stretches have zero width, so only the top and bottom
                    // stretches add area. Entry and exit on the same vertical side add nothing.
                    switch (sideExit)
                    {
                        case 0:
                            area -= (  r - xExit) * t;
                            if (sideEntry==2 )
                                area -= (  xEntry - r) * b;
                            else
                            if (sideEntry==3)
                                area -= ( l - r) * b;
                            break;
                        case 1:
                            if (sideEntry==2 )
                                area -= (  xEntry - r) * b;
                            else
                                area -= ( l - r) * b;
                            if (sideEntry==0 )
                                area -= (  xEntry - l) * t ;
                            break;
                        case 2:
                            area -= (  l - xExit) * b;
                            if (sideEntry==0 )
                                area -= (  xEntry - l) * t;
                            if (sideEntry==1)
                                area -= (  r - l) * t;
                            break;
                        case 3:
                            if (sideEntry==0 )
                                area -= (  xEntry - l) * t;
                            else
                                area -= (  r - l) * t;
                            if (sideEntry==2)
                                area -= (  xEntry - r) * b;
                            break;
                        default:
                            break;
                    }
                }
                closeArea = false;
            }

            //Check if end reached
            if (i>=boundaryPoints.size())
                 break;

            x0 = x1;
            y0 = y1;
        }

        return area;
    }

    /**
     * NaN gives 0.
     */
    public int sign(double v)
    {
        int value;
        if ( v < 0 ) value = -1;
        else         value = (v>0)?1:0;
        return value;
    }
}
