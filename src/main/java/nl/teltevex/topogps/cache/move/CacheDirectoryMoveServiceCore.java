/*
 * Copies, moves or deletes cached map tiles, both the files and the database records, from one
 * base cache directory to another. process reads the directories, the mode and an optional
 * ResultReceiver from the intent, opens the source and destination TileCache, and runs the copy
 * and delete phases for each map that is not a region sub map. During copying, the source cache
 * calls importTileEntity for each entity, which copies the file and queues the tile for batched
 * destination writes. currentMap and toBeUpdatedTiles are state shared between the per-map methods
 * and that callback.
 */
package nl.teltevex.topogps.cache.move;

import android.content.Context;
import android.content.Intent;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;
import java.util.ArrayList;

import nl.teltevex.topogps.cache.CacheDirectories;
import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.database.TileCacheImportListener;
import nl.teltevex.topogps.database.TileEntity;
import nl.teltevex.topogps.file.FileManager;
import nl.teltevex.topogps.geometry.coordinate.Coordinate;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.MapUpdatePreferences;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.misc.TopoGPSException;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;

public class CacheDirectoryMoveServiceCore implements TileCacheImportListener {

  public static final String OPERATION_MODUS_KEY = "opmode";

  public static final String SOURCE_BASE_CACHE_DIRECTORY_KEY = "sourceBaseDir";

  public static final String DESTINATION_BASE_CACHE_DIRECTORY_KEY = "destinationBaseDir";

  public static final String RESULT_RECEIVER_KEY = "rr";

  /**
   * These are the mode values sent by the starter; DO_NOTHING is also the default when the intent
   * carries no mode.
   */
  public static final int OPERATION_MODUS_DO_NOTHING = 0;
  public static final int OPERATION_MODUS_COPY = 1;
  public static final int OPERATION_MODUS_MOVE = 2;
  public static final int OPERATION_MODUS_DELETE_SOURCE = 3;

  public static final int RESULT_SUCCESS = 1;
  public static final int RESULT_ERROR = 0;

  /**
   * This is the code of the TopoGPSException thrown when a folder, a file copy or the final
   * database batch cannot be written.
   */
  public static final int ERROR_COULD_NOT_WRITE = 1;

  private int operationModus = OPERATION_MODUS_DO_NOTHING;
  private @NonNull Context context;
  private MapUpdatePreferences preferences;
  private CacheDirectories sourceCacheDirectories;
  private CacheDirectories destinationCacheDirectories;

  private TileCache sourceTileCache;
  private TileCache destinationTileCache;
  /**
   * This holds the map being handled. Each per-map method sets it before the traversal, because
   * importTileEntity builds tiles and paths from it.
   */
  private BaseMap currentMap;
  private String cacheDatabaseDirectory;
  private Coordinate coordinate;
  private ResultReceiver resultReceiver;
  /**
   * These are tiles whose files were copied but whose records are not yet in the destination
   * database.
   */
  private ArrayList<Tile> toBeUpdatedTiles = new ArrayList<>();

  public CacheDirectoryMoveServiceCore(@NonNull Context context) {
    this.context = context;
  }

  public void process(@NonNull Intent intent) {
    TL.v(this,"Cache Directory move service: "+intent);

    sourceCacheDirectories = new CacheDirectories(context);
    destinationCacheDirectories = new CacheDirectories(context);

    String sourceService = intent.getStringExtra(SOURCE_BASE_CACHE_DIRECTORY_KEY);

    String destinationBaseDir = intent.getStringExtra(DESTINATION_BASE_CACHE_DIRECTORY_KEY);
    operationModus = intent.getIntExtra(OPERATION_MODUS_KEY,OPERATION_MODUS_DO_NOTHING);

    TL.v(this,"Source: "+sourceService);
    TL.v(this,"Destination: "+destinationBaseDir);
    TL.v(this,"OperationModus: "+operationModus);

    // An unusable source or destination directory, or DO_NOTHING mode, ends processing before the
    // receiver is read, so no result is sent in these cases.
    if (!sourceCacheDirectories.setBaseCacheDirectory(sourceService)) {
      return;
    }

    if (!destinationCacheDirectories.setBaseCacheDirectory(destinationBaseDir)) {
      return;
    }

    if (operationModus==OPERATION_MODUS_DO_NOTHING) {
      return;
    }

    resultReceiver = intent.getParcelableExtra(RESULT_RECEIVER_KEY);
    int result = RESULT_SUCCESS;

    try {
      sourceTileCache = new TileCache(sourceCacheDirectories.getDatabaseDirectory());
      // This registers the object so that the traversal in performCopyOperationForMapID calls back
      // into importTileEntity.
      sourceTileCache.tileCacheImportListener = this;
      destinationTileCache = new TileCache(destinationCacheDirectories.getDatabaseDirectory());

      Preferences preferences = new Preferences(context);

      new MapAccess(context, preferences);

      if (operationModus==OPERATION_MODUS_COPY || operationModus == OPERATION_MODUS_MOVE) {
        for (MapID mapID : MapID.values()) {
          if (mapID.isRegionSubMap()) continue;
          performCopyOperationForMapID(mapID);
        }
      }

      // For MOVE, all copying finishes first; a copy failure throws past this phase, so the source
      // is left in place.
      if (operationModus==OPERATION_MODUS_DELETE_SOURCE || operationModus == OPERATION_MODUS_MOVE) {
        for (MapID mapID : MapID.values()) {
          if (mapID.isRegionSubMap()) continue;
          // Perform deletion of all tiles from that map in source
          performDeleteOperationForMapID(mapID);
        }
        // Records are cleared in one call, after folder removal has been attempted for every map.
        sourceTileCache.deleteAllRecords();
      }

    } catch (TopoGPSException e) {
      TL.v(this,"Topo GPS Exception e"+e.getCode());
      e.printStackTrace();
      result = RESULT_ERROR;
    } catch (Exception e) {
      e.printStackTrace();
      result = RESULT_ERROR;
    }finally {
      // Both caches are closed before the result is sent, so the receiver runs only after these
      // database handles are released.
      if (sourceTileCache!=null) {
        sourceTileCache.close();
      }
      if (destinationTileCache!=null) {
        destinationTileCache.close();
      }

      if (resultReceiver!=null) {
        resultReceiver.send(result, null);
      }

    }

  }

  public void performCopyOperationForMapID(@NonNull MapID mapID) throws TopoGPSException {


    toBeUpdatedTiles.clear();

    currentMap = MapSelector.getMapWithID(mapID.getRawValue());

    TL.v(this,"Perform copy operation for map: "+mapID);

    // Just read all tiles in cache and use callback to actually perform copy operation.

    sourceTileCache.traverseThroughAllEntitiesOfMapWithID(mapID.getRawValue());

    // This writes the remainder below the batch size; for example, 250 copied tiles go out as 100,
    // 100 and then these last 50. If this write fails, the list stays non-empty and the map is
    // reported as unwritable.
    flushToBeUpdatedTiles();
    if (!toBeUpdatedTiles.isEmpty()) {
      throw new TopoGPSException(ERROR_COULD_NOT_WRITE);
    }


  }

  public void performDeleteOperationForMapID(@NonNull MapID mapID) {
    // Only perform actual deletion of files.
    // Actual deletion of database records are deleted at the end of the Service process.

    currentMap = MapSelector.getMapWithID(mapID.getRawValue());

    // The map's entire tile folder under the source tile base directory is removed in one
    // recursive call, not tile by tile.
    String toBeDeletedFile = sourceCacheDirectories.getTileBaseDirectory()+ File.separator+ currentMap.getTileFolder();
    FileManager.removeDirectoryRecursively(toBeDeletedFile);

  }

  @Override
  public void importTileEntity(TileEntity tileEntity) throws TopoGPSException {
    if (tileEntity==null) {
      return;
    }

    Tile tile = new Tile(tileEntity,currentMap);

    // Despite its name this holds the tile's destination directory, which must exist before the
    // copy; destinationFile is the full target path.
    String destinationFileName = tile.getLocalFileDirectory(destinationCacheDirectories.getTileBaseDirectory());
    String sourceFileName = tile.getLocalFileName(sourceCacheDirectories.getTileBaseDirectory());
    String destinationFile = tile.getLocalFileName(destinationCacheDirectories.getTileBaseDirectory());

    if (!FileManager.existsFile(destinationFileName)&&!FileManager.createFolder(destinationFileName)) {
      TL.v(this,"Could not create:"+destinationFileName);
      throw new TopoGPSException(ERROR_COULD_NOT_WRITE);
    }

    // If the source file does not exist, remove its records from the source cache.
    if (!FileManager.existsFile(sourceFileName)) {
      sourceTileCache.removeTile(tile);

      return;
    }

    TL.v(this,"Copy "+sourceFileName +" to: "+destinationFile);
    boolean success = FileManager.copyFile(sourceFileName, destinationFile);

    // A failed copy aborts the whole operation through the catch block in process.
    if (!success) {
      throw new TopoGPSException(ERROR_COULD_NOT_WRITE);
    }

    // Only add after succesful file write
    toBeUpdatedTiles.add(tile);
    // Flush in batches
    flushToBeUpdatedTilesIfNecessary();

  }

  private void flushToBeUpdatedTilesIfNecessary() {

    // With 100, the destination gets one updateTiles call per 100 copied tiles instead of one per
    // tile.
    int numberOfTilesThatWillBeUpdatedInOneTransaction = 100;

    if (toBeUpdatedTiles.size()<numberOfTilesThatWillBeUpdatedInOneTransaction) {
      return;
    }

    flushToBeUpdatedTiles();

  }

  private void flushToBeUpdatedTiles() {

    // On failure the list is kept, so the next flush retries these tiles along with newer ones.
    // The final flush per map turns a lasting failure into an error.
    boolean success = destinationTileCache.updateTiles(toBeUpdatedTiles,false);
    if (success) {
      toBeUpdatedTiles.clear();
      TL.v(this,"Did transfer tiles to cache..");
    }

  }

  /**
   * Copying works from whole tile entities, so this per-position callback is not needed.
   */
  @Override
  public void importColRowLevel(int col, int row, int zoomLevel, int tileSize) {
    // Do nothing
  }
}
