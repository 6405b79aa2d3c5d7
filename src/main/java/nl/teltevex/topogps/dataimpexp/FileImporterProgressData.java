/*
 * Carries one import step from FileImporterTask's background work to onProgressUpdate: a progress
 * value plus the title and LID of the route or waypoint that was saved.
 */
package nl.teltevex.topogps.dataimpexp;

import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.waypoint.Waypoint;

/*
    Used by FileImporterTask to send update to listeners
 */

public class FileImporterProgressData
{
    private Route route;
    private Waypoint waypoint;
    private String title;
    /**
     * -1 marks "not set"; onProgressUpdate treats a route LID of 0 or more as a route, and
     * otherwise a waypoint LID of 0 or more as a waypoint.
     */
    private int routeLID = -1;
    private int waypointLID = -1;
    private boolean isRoute = false;
    private boolean isWaypoint = false;

    private int progress;

    public FileImporterProgressData(int progress)
    {
        super();
        this.progress = progress;
    }
    public void setTitle(String title)
    {
        this.title = title;
    }
    public void setRouteLID(int LID)
    {
        routeLID = LID;
    }
    public void setWaypointLID(int LID)
    {
        waypointLID = LID;
    }
    public void setRoute(Route route)
    {
        this.route = route;
    }
    public void setWaypoint(Waypoint waypoint)
    {
        this.waypoint = waypoint;
    }
    public Route getRoute()
    {
        return route;
    }
    public Waypoint getWaypoint()
    {
        return waypoint;
    }
    public int getProgress()
    {
        return progress;
    }
    public int getRouteLID()
    {
        return routeLID;
    }
    public int getWaypointLID()
    {
        return waypointLID;
    }
    public String getTitle()
    {
        return title;
    }
}
