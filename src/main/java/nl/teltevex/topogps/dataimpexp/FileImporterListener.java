/*
 * Receives from the importer the database LIDs of saved routes, with their titles, and batches of
 * saved waypoints.
 */
package nl.teltevex.topogps.dataimpexp;

import java.util.ArrayList;

public interface FileImporterListener extends BaseFileImporterListener
{
    void didImportRoute(int routeLID, String title);
    void didImportWaypoints(ArrayList<Integer>waypointLIDs);
}
