package nl.teltevex.topogps.geometry.coordinate.boundary;

import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;

/**
 * Checks a point against the interior boundary first; points outside it are
 * checked against the exterior boundary and then against the fine boundary.
 */


public class FastBoundary {

    //The inner boundary area
    public Boundary interior = new Boundary();

    //The outer boundary area
    public Boundary exterior = new Boundary();

    //The fine boundary
    public Boundary fine = new Boundary();

    public boolean liesWithinBoundary(DBPoint p)
    {
        // Interior inside skips the other tests, and outside exterior skips fine. The shortcuts
        // agree with fine only when interior lies inside fine and fine lies inside exterior.
        if (interior.liesWithinBoundary(p)) return true;

        if (!exterior.liesWithinBoundary(p)) return false;

        return fine.liesWithinBoundary(p);

    }
}
