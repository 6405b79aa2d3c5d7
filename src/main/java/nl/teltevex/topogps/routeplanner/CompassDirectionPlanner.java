/*
 * Builds a straight route that starts at a waypoint and runs along a compass bearing for a set
 * distance. Callers set the distance, bearing and start waypoint, then call plan(). plan()
 * projects the start into Web Mercator, steps along the bearing there and converts each step back
 * to WGS84 to measure its real length. A step that keeps the running total under the target is
 * added to a single track, and a step that would overshoot is halved and retried. The fields
 * nextRD and nextWGS carry each candidate point from the step helper back to plan().
 */
package nl.teltevex.topogps.routeplanner;

import android.content.res.Resources;

import java.util.Date;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.misc.MeasureFormatter;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.projection.ProjectionBase;
import nl.teltevex.topogps.projection.ProjectionWebMercator;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.waypoint.Waypoint;

public class CompassDirectionPlanner
{
    private Resources  r;

    double degrees;
    double _distance;
    Waypoint startWaypoint;
    /**
     * Sine and cosine of the bearing, set by plan() before the first step so the step helper can
     * read them.
     */
    double sinDirection;
    double cosDirection;
    /**
     * Candidate point written by distanceIncreaseWithStepLength and read by plan() right after
     * that call; plan() adopts it only when the step is accepted.
     */
    DBPoint nextRD;
    DBPoint nextWGS;

    public CompassDirectionPlanner(Resources resources)
    {
        r = resources;
        projection = new ProjectionWebMercator();
    }

    public void setDistance(double distance)        {_distance = distance;}
    public void setDegrees(double degrees)            {this.degrees = degrees;}
    public void setStartWaypoint(Waypoint waypoint)    {startWaypoint = new Waypoint(waypoint);}

    public double getDistance()                        {return _distance;}
    public double getDegrees()                        {return degrees;}
    public Waypoint getStartWaypoint()                {return startWaypoint;}

    ProjectionBase projection;

    /**
     * Returns null when the distance is zero or less, no start is set, or the start's WGS position
     * fails validation. Otherwise the track begins at the start, and the route holds two
     * waypoints: a copy of the start and the end point titled by makeTitle().
     */
    public Route plan()
    {
        if (_distance<=0) return null;
        if (startWaypoint==null) return null;

        DBPoint startPositionWGS =  startWaypoint.getPositionWGS();

        if (!WGSPoint.isValid(startPositionWGS)) return null;

        Route route = new Route();
        route.setTitle(makeTitle()+" "+r.getString(R.string.routeSearch_from_position)+" "+startWaypoint.getTitle());
        route.setType(12);
        Date creationDate = new Date();
        route.setCreationDate(creationDate);
        route.setCreationDate(route.getCreationDate());

        // make first track:
        route.startTrack();

        DBPoint startRD = projection.fromWGS84(startPositionWGS);

        // A bearing of 90 gives sin 1 and cos 0, so steps move only along x; a bearing of 0 gives
        // cos 1, so steps only lower y.
        sinDirection = Math.sin(degrees*Math.PI/180.0);
        cosDirection = Math.cos(degrees*Math.PI/180.0);


        double prevDistance=0.0;
        DBPoint prevRD = new DBPoint(startRD); // controlled copy
        DBPoint prevWGS = startPositionWGS;
        double stepLength = 500.0;

        RouteItem routeItem = new RouteItem(prevWGS);
        route.addRouteItemToTrack(routeItem);

        // Worked case with a target of 1200, where each step measures 0.96 of its length. Two
        // accepted 500 steps reach 960, and a third would make 1440, so the step halves to 250.
        // That measures 240 and would reach exactly 1200, which is not below the target, so the
        // step halves again. The total stays strictly under the target, and the loop stops within
        // 0.01 of it or once the step is 0.0001 or less.
        do {
            // check how much distance we get:
            double dDistance = distanceIncreaseWithStepLength(stepLength,prevRD,prevWGS);
            TL.v(this,"Distance: "+prevDistance+" WGS: "+prevWGS);
            TL.v(this,"dDistance: "+dDistance+" steplength: "+stepLength);
            if ((prevDistance+dDistance)<_distance) { // jep, all okay, add this point to the track and continue
                prevDistance+=dDistance;
                prevRD=nextRD;
                prevWGS=nextWGS;
                routeItem = new RouteItem(prevWGS);
                route.addRouteItemToTrack(routeItem);
                // no extra stepLength addition here
            }
            else // nooo, too much, make the step length smaller and try again
                stepLength/=2;
        }
        while((Math.abs(prevDistance-_distance)>0.01)&&(stepLength>0.0001));

        route.finishTrack();

        Waypoint waypoint = new Waypoint(startWaypoint);
        route.addWaypoint(waypoint);
        waypoint = new Waypoint(prevWGS);
        waypoint.setTitle(makeTitle());
        route.addWaypoint(waypoint);

        return route;
    }

    /**
     * Locale.US keeps the rounded bearing in ASCII digits whatever the device locale is.
     */
    protected String makeTitle()
    {
        // 176 is the degree sign
        return String.format(Locale.US,"%d%C %s",
                Math.round(degrees), 176,
                MeasureFormatter.formatLength(_distance));
    }


    /**
     * Moves a copy of prevRD by stepLength along the bearing and returns the WGS84 distance of
     * that move. prevRD stays untouched, so a rejected step can be retried from the same point.
     */
    private double distanceIncreaseWithStepLength(double stepLength, DBPoint prevRD, DBPoint prevWGS)
    {

        nextRD = new DBPoint(prevRD);
        nextRD.x+=sinDirection*stepLength;
        nextRD.y-=cosDirection*stepLength;

        nextWGS=projection.toWGS84(nextRD);

        return Coordinate.wgsDistance(prevWGS,nextWGS);
    }
}
