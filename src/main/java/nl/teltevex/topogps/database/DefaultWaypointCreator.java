/*
 * Seeds the waypoint database with a few sample landmarks. makeWaypoints() fills an in-memory list
 * of Waypoint objects, each with a title, a town and a WGS position. create() builds that list,
 * saves every entry to a WaypointCache opened in the constructor, then closes the cache. Its
 * result tells whether any save succeeded.
 */
package nl.teltevex.topogps.database;

import android.content.Context;

import java.util.ArrayList;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.waypoint.Waypoint;

public class DefaultWaypointCreator {

    /**
     * Opened in the constructor and closed at the end of create().
     */
    private WaypointCache waypointCache;
    /**
     * Null until makeWaypoints() runs; addToWaypoints() relies on it being set.
     */
    private ArrayList<Waypoint> waypoints;

    public DefaultWaypointCreator(Context context) {
        this.waypointCache = new WaypointCache(context);
    }

    /**
     * Each call replaces any earlier list. Switching on the constant 2 selects only the case 2 set
     * of three landmarks; the other cases hold the other sets.
     */
    public void makeWaypoints() {
        this.waypoints = new ArrayList<>();
        switch(2) {
            case 14:
                this.addToWaypoints("Zugspitze", "", 47.42119, 10.98633);
                this.addToWaypoints("Kahler Asten", "Winterberg", 51.17942, 8.48898);
                this.addToWaypoints("Porta Nigra", "Trier", 49.75952, 6.64441);
                break;
            case 0:
                this.addToWaypoints("Domtoren", "Utrecht",52.09065583227937, 5.121311850009406);
                this.addToWaypoints("Martinitoren", "Groningen", 53.21931, 6.56819);
                this.addToWaypoints("Onze-Lieve-Vrouwetoren", "Amersfoort", 52.1551744, 5.38720621);
                break;
            case 12:
                this.addToWaypoints("Tower Bridge", "London", 51.50554, -0.07538);
                this.addToWaypoints("Ben Nevis", "", 56.79688, -5.00363);
                this.addToWaypoints("Stonehenge", "", 51.17884, -1.82619);
                break;
            case 6:
                this.addToWaypoints("Carcassonne", "Carcassonne", 43.20723, 2.36413);
                this.addToWaypoints("Mont Blanc", "", 45.83253, 6.86463);
                this.addToWaypoints("Tour Eiffel", "Paris", 48.85829, 2.29449);
                break;
            case 10:
                this.addToWaypoints("Sibelius-monumentti", "Helsinki", 60.18215, 24.91338);
                this.addToWaypoints("Sammallahdenmki", "", 61.12036, 21.7746);
                this.addToWaypoints("Halti", "", 69.30806, 21.26539);
                break;
            case 13:
                this.addToWaypoints("Kinnekulle", "Gotene", 58.59944, 13.40652);
                this.addToWaypoints("Kebnekaise", "Kiruna", 67.90013, 18.51611);
                this.addToWaypoints("Turning Torso", "Malm\u00f6", 55.61331, 12.9764);
                break;
            case 11:
                this.addToWaypoints("Nidarosdomen", "Trondheim", 63.42693, 10.39737);
                this.addToWaypoints("Galdhpiggen", "Groningen", 61.63643, 8.31261);
                this.addToWaypoints("Preikestolen", "Amersfoort", 58.98503, 6.19006);
                break;
            case 8:
                this.addToWaypoints("Kronberg Slot", "Helsingor", 56.03902, 12.62178);
                this.addToWaypoints("Den lille havfrue", "Kbenhavn", 55.69303, 12.59936);
                this.addToWaypoints("Legoland", "Billund", 55.73500, 9.12765);
                break;
            case 7:
                this.addToWaypoints("Atomium", "Brussel", 50.89491, 4.34152);
                this.addToWaypoints("Signal de Botrange", "", 50.50167, 6.09251);
                this.addToWaypoints("Onze Lieve Vrouwekathedraal", "Antwerpen", 51.22026, 4.40156);
                break;
            case 5:
                this.addToWaypoints("Abel Tasman Monument", "Tata Beach", -40.82119, 172.90311);
                this.addToWaypoints("One Tree Hill", "Auckland", -36.89992, 174.78313);
                this.addToWaypoints("Aoraki/Mount Cook", "Mount Cook National Park", -43.59503, 170.14215);
                break;
            // Each entry is title, town, latitude, longitude in decimal degrees; a negative
            // longitude such as -74.04459 lies west of Greenwich, and an empty town string, as
            // used for some peaks in other cases, leaves the town blank.
            case 2:
                this.addToWaypoints("Giza Piramid", "Cairo", 29.97920, 31.13413);
                this.addToWaypoints("Taj Mahal", "Agra", 27.17506, 78.04203);
                this.addToWaypoints("Statue of Liberty", "New York", 40.68929, -74.04459);
                break;
        }
    }

    /**
     * Calls makeWaypoints() itself, so no setup is needed first. Success is OR-ed over the saves,
     * so it is true if any one save returns true. If anything throws, the catch swallows it, the
     * remaining waypoints are not saved and the method returns whatever success held so far.
     */
    public boolean create() {
        boolean success = false;
        try {
            this.makeWaypoints();
            for(Waypoint waypoint: this.waypoints) {
                success |= this.waypointCache.saveItem(waypoint);
            }
            this.waypointCache.close();
        } catch(Exception e) {
        }
        return success;
    }

    /**
     * Appends to the list built by makeWaypoints(), so it must not be called before that method
     * has set the list.
     */
    private void addToWaypoints(String title, String town, double lat, double lon) {
        this.waypoints.add(this.makeWaypoint(title, town, lat, lon));
    }

    private Waypoint makeWaypoint(String title, String town, double lat, double lon) {
        Waypoint waypoint = new Waypoint();
        waypoint.setTitle(title);
        waypoint.setTown(town);
        // The point is built as (lat, lon), in the same order the values were passed to
        // addToWaypoints().
        waypoint.setPositionWGS(new DBPoint(lat, lon));
        return waypoint;
    }

}
