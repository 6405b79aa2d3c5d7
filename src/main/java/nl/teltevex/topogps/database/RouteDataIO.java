/*
 * Stores per-route data that is kept outside the SQLite row as Java-serialized files in a routes
 * folder under the app's files directory. There is one file per route LID and kind, named like
 * track-12.ser or waypoints-12.ser. Reads report failure as null or false instead of throwing, and
 * a failed write deletes the partly written file.
 */
package nl.teltevex.topogps.database;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.route.RouteItem;
import nl.teltevex.topogps.tools.StreamTools;
import nl.teltevex.topogps.waypoint.Waypoint;
import nl.teltevex.topogps.waypoint.WaypointItem;

public class RouteDataIO
{   private String routeDataPath;

    public RouteDataIO(Context context)
    {   File path = context.getFilesDir();
        // mkdirs creates the routes folder on first use; its result is not checked.
        routeDataPath = String.format(Locale.US, "%s/routes", path.getAbsolutePath());
        File routeDataPathFile = new File(routeDataPath);
        routeDataPathFile.mkdirs();
    }

    public boolean removeTrackFileOfLID(int LID)
    {   return removeDataFile(trackFile(LID));
    }

    public boolean removeWaypointsFileOfLID(int LID)
    {   return removeDataFile(waypointsFile(LID));
    }

    /**
     * Returns true when the file was deleted or never existed. It returns false only when the file
     * is still there after the delete attempt.
     */
    private boolean removeDataFile(File file)
    {   boolean result = file.delete();
        if (!result)
        {   if (!file.exists())
            {   result = true; // anyway, file does not exist
            }
            else
            {   result = false;
            }
        }
        return result;
    }
    
    /**
     * For example, prefix "track" and LID 12 give <files>/routes/track-12.ser. Locale.US keeps the
     * number in plain ASCII digits.
     */
    private File dataFile(String prefix, int LID)
    {   return new File(String.format(Locale.US, "%s/%s-%d.ser",
                            routeDataPath, prefix, LID));
    }
    
    private File trackFile(int LID)
    {   return dataFile("track",    LID);
    }

    private File waypointsFile(int LID)
    {   return dataFile("waypoints",    LID);
    }

    public boolean existsWaypointsFile(int LID)
    {   File file = waypointsFile(LID);
        return file.exists();
    }

    /**
     * Returns null for a missing file and for any exception while opening or deserializing. The
     * finally block closes the buffered stream on every path, including after an exception.
     */
    private Object importObject(File file)
    {   Object data;
        InputStream     fis = null;
        if (!file.exists())
        {   data = null;
        }
        else try
        {   fis = new BufferedInputStream(new FileInputStream(file));
            ObjectInputStream is = new ObjectInputStream(fis);
            data = is.readObject();
            is.close();
            fis.close();
        }
        catch (Exception e)
        {   data = null;
        }
        finally
        {   StreamTools.closeSafe(fis);
        }
        return data;
    }

    /**
     * Overwrites any existing file. Any exception leaves exported false and deletes the file, so a
     * truncated file is never read back later.
     */
    private boolean exportObject(File file, Object object)
    {   boolean exported = false;
        OutputStream     fos = null;
        try
        {   fos = new BufferedOutputStream(new FileOutputStream(file));
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(object);
            os.close();
            fos.close();
            exported = true;
        }
        catch (Exception e)
        {
        }
        finally
        {   StreamTools.closeSafe(fos);
            if (!exported)
            {   file.delete();
            }
        }
        return exported;
    }
    
    @SuppressWarnings("unchecked")
    public boolean importTracks(Route route)
    {   ArrayList<ArrayList<RouteItem>> tracks = (ArrayList<ArrayList<RouteItem>>) importObject(trackFile(route.getLID()));
        route.setTracks(tracks);
        return tracks != null;
    }

    public boolean exportTracks(Route route)
    {   return exportObject(trackFile(route.getLID()), route.getTracks());
    }

    @SuppressWarnings("unchecked")
    public boolean importWaypoints(Route route)
    {   boolean imported;
        // Appends to the route's existing waypoints instead of replacing them. Nothing is added
        // and false is returned when the file is missing or unreadable.
        ArrayList<WaypointItem> wps = (ArrayList<WaypointItem>) importObject(waypointsFile(route.getLID()));
        if (wps == null)
        {   imported = false;
        }
        else
        {   for (WaypointItem waypointItem : wps)
            {   route.addWaypoint(new Waypoint(waypointItem));
            }
            imported = true;
        }
        return imported;
    }

    public boolean exportWaypoints(Route route)
    {   ArrayList<WaypointItem> waypointItems = new ArrayList<WaypointItem>();
        ArrayList<Waypoint> waypoints = route.getWaypoints();
        for (Waypoint waypoint : waypoints)
        {   waypointItems.add(waypoint.getWaypointItem());
        }
        return exportObject(waypointsFile(route.getLID()), waypointItems);
    }
}
