/*
 * Runs as a background IntentService that copies, moves or deletes cached map tiles between two
 * base cache directories given as intent extras. For each map id from MapAccess, copying walks the
 * source TileCache, which calls importTileEntity back for each entity. That callback copies the
 * tile file and records it in the destination database. Deleting removes each map's tile folder
 * under the source base and then clears all source records. The outcome goes to an optional
 * ResultReceiver.
 */
package nl.teltevex.topogps.cache;

import android.app.IntentService;
import android.content.Intent;
import android.os.ResultReceiver;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;

import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.database.TileCacheImportListener;
import nl.teltevex.topogps.database.TileEntity;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.maptiles.TileFileManager;
import nl.teltevex.topogps.misc.MapUpdatePreferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.misc.TopoGPSException;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;

public class CacheDirectoryMoveService extends IntentService implements TileCacheImportListener
{
    /**
     * Intent extra keys that callers use to pass the two directories, the operation mode and the
     * result receiver.
     */
    public static final String SOURCE_BASE_CACHE_DIRECTORY_KEY      = "sourceBaseDir";
    public static final String DESTINATION_BASE_CACHE_DIRECTORY_KEY = "destinationBaseDir";
    public static final String OPERATION_MODUS_KEY                  = "opmode";
    public static final String RESULT_RECEIVER_KEY                  = "rr";

    /**
     * MOVE runs the copy phase followed by the delete phase; DO_NOTHING is also the default when
     * the extra is missing.
     */
    public static final int    OPERATION_MODUS_DO_NOTHING           = 0;
    public static final int    OPERATION_MODUS_COPY                 = 1;
    public static final int    OPERATION_MODUS_MOVE                 = 2;
    public static final int    OPERATION_MODUS_DELETE_SOURCE        = 3;

    /**
     * RESULT_* are result codes sent to the receiver; ERROR_COULD_NOT_WRITE is the code carried by
     * TopoGPSException.
     */
    public static final int    RESULT_ERROR                         = 0;
    public static final int    RESULT_SUCCESS                       = 1;
    public static final int    ERROR_COULD_NOT_WRITE                = 1;

    private CacheDirectories     sourceCacheDirectories;
    private CacheDirectories     destinationCacheDirectories;
    private String               cacheDatabaseDirectory;
    private TileCache            sourceTileCache;
    private TileCache            destinationTileCache;
    private Coordinate           coordinate;
    /**
     * Set before each map's traversal, because importTileEntity builds its Tile from it.
     */
    private BaseMap              currentMap;

    private MapUpdatePreferences preferences;
    private int                  operationModus = OPERATION_MODUS_DO_NOTHING;
    private ResultReceiver       resultReceiver;

    //-------------------------------------------------------------------------------------------------------------
    // $Description:    Constructor
    //-------------------------------------------------------------------------------------------------------------
    public CacheDirectoryMoveService()
	{
        super("cachedirectorymoveservice");
    }



    @Override
    protected void onHandleIntent(Intent intent)
	{
        TL.v(this, "Cache Directory move service: " + intent);

        // Both start on internal storage and are then pointed at the requested paths.
        sourceCacheDirectories      = new CacheDirectories(this);
        destinationCacheDirectories = new CacheDirectories(this);

        String sourceBaseCacheDirectory      = intent.getStringExtra(SOURCE_BASE_CACHE_DIRECTORY_KEY);
        String destinationBaseCacheDirectory = intent.getStringExtra(DESTINATION_BASE_CACHE_DIRECTORY_KEY);
        operationModus                       = intent.getIntExtra(OPERATION_MODUS_KEY, OPERATION_MODUS_DO_NOTHING);

        TL.v(this, "Source: "        + sourceBaseCacheDirectory);
        TL.v(this, "Destination: "   + destinationBaseCacheDirectory);
        TL.v(this, "OperationModus: "+ operationModus);

        // If either directory is not writable, or there is nothing to do, the service returns
        // before reading the receiver, so no result is sent.
        if (!sourceCacheDirectories.setBaseCacheDirectory(sourceBaseCacheDirectory)) {return;}
        if (!destinationCacheDirectories.setBaseCacheDirectory(destinationBaseCacheDirectory)) {return;}
        if (operationModus == OPERATION_MODUS_DO_NOTHING) {return;}
        resultReceiver = intent.getParcelableExtra(RESULT_RECEIVER_KEY);
        boolean success = false;

        try
        {
            sourceTileCache      = new TileCache(this, sourceCacheDirectories.getDatabaseDirectory());
            // Makes this service receive the traversal callbacks for source entities.
            sourceTileCache.tileCacheImportListener = this;

            destinationTileCache = new TileCache(this, destinationCacheDirectories.getDatabaseDirectory());

            MapAccess mapAccess  = new MapAccess(this, null);

            // Copy and delete share one try block, so an exception while copying skips the delete
            // phase and a failed move leaves the source intact.
            if ((operationModus == OPERATION_MODUS_COPY) || (operationModus == OPERATION_MODUS_MOVE))
            {
                for (int mapID: mapAccess.getAllMapIDs())
                {
                    performCopyOperationForMapID(mapID);
                }
            }

            if ((operationModus == OPERATION_MODUS_DELETE_SOURCE) || (operationModus == OPERATION_MODUS_MOVE))
            {
                for (int mapID: mapAccess.getAllMapIDs())
                {
                    performDeleteOperationForMapID(mapID);
                }
                // Runs after the tile folders of all maps are removed, clearing the source
                // database as well.
                sourceTileCache.deleteAllRecords();
            }
            success = true;
        }
        catch (TopoGPSException e)
        {
            // Logs the exception's code, such as ERROR_COULD_NOT_WRITE raised while copying.
            TL.v(this, "Topo GPS Exception e" + e.getCode());
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            sourceTileCache.close();
            destinationTileCache.close();
            // RESULT_ERROR is sent when one of the catches above ran.
            if (resultReceiver != null)
            {
                resultReceiver.send(success ? RESULT_SUCCESS : RESULT_ERROR, null);
            }
        }
    }

    //-------------------------------------------------------------------------------------------------------------
    // $Description:    Performs a whole copy operation for 1 map
    //-------------------------------------------------------------------------------------------------------------
    public void performCopyOperationForMapID(int mapID) throws TopoGPSException
    {
        // Ids with no known map are skipped.
        currentMap = MapSelector.getMapWithID(mapID);
        TL.v(this, "Perform copy operation for map: " + mapID);
        if (currentMap != null)
        {
            sourceTileCache.traverseThroughAllEntitiesOfMapWithID(mapID);        // TileCache gets all SOURCE entities
        }
    }

    //-------------------------------------------------------------------------------------------------------------
    // $Description:    Performs a delete operation for 1 map
    //-------------------------------------------------------------------------------------------------------------
    public void performDeleteOperationForMapID(int mapID)
    {
        currentMap = MapSelector.getMapWithID(mapID);

        if (currentMap != null)
        {
           // Source tile folder, built as the source tile base directory, a separator, and the
           // map's tile folder.
           String baseTilePath = sourceCacheDirectories.getTileBaseDirectory() + File.separator + currentMap.getTileFolder();
           TileFileManager.removeDirectoryRecursively(baseTilePath);
        }
    }

    //=============================================================================================================
    // $Description:    TileCacheImportListener implementation
    //=============================================================================================================
    @Override public void importColRowLevel(int col, int row, int wzlevel, int count) {}

    @Override
    public void importTileEntity(TileEntity tileEntity) throws TopoGPSException
    {
        if (tileEntity != null)
        {
            // Paths for source and destination come from the same tile and differ only in their
            // base directory.
            Tile tile = new Tile(tileEntity, currentMap);
            if (tile != null)
            {
               // build file paths
               String destinationFolder  = tile.getLocalFileDirectory(destinationCacheDirectories.getTileBaseDirectory());
               String sourceFileName     = tile.getLocalFileName(sourceCacheDirectories.getTileBaseDirectory());
               String destinationFileName = tile.getLocalFileName(destinationCacheDirectories.getTileBaseDirectory());

               // create the folder if needed
               if (TileFileManager.existsFile(destinationFolder) || TileFileManager.createFolder(destinationFolder))
                   {
                       // A database entry whose file is missing is dropped from the source cache
                       // and not copied.
                       if (!TileFileManager.existsFile(sourceFileName))
                       {
                           sourceTileCache.removeTile(tile);
                       }
                       else
                       {
                           // copy the file
                           TL.v(this, "Copy " + sourceFileName + " to: " + destinationFileName);
                           // A file is recorded in the destination database only after it has been
                           // copied; a failed copy or a failed record raises
                           // ERROR_COULD_NOT_WRITE.
                           if (TileFileManager.copyFile(sourceFileName, destinationFileName))
                           {
                               // update in destination cache
                               if (!destinationTileCache.updateTile(tile, false))
                               {
                                   throw new TopoGPSException(ERROR_COULD_NOT_WRITE);
                               }
                           }
                           else
                           {
                               // File could not be copied.
                               throw new TopoGPSException(ERROR_COULD_NOT_WRITE);
                           }
                       }
               } else {
                   // The destination folder could neither be found nor created, so nothing can be
                   // written.
                   TL.v(this, "Could not create:" + destinationFolder);
                   throw new TopoGPSException(ERROR_COULD_NOT_WRITE);
               }
            }
        }
    }

}
