/*
 * Callback that MapManager invokes after a new map view is installed.
 */
package nl.teltevex.topogps.map.mapmanager;

public interface MapManagerListener
{
    public void didChangeMap();
}
