package nl.teltevex.topogps.cache;

import android.content.Context;
import android.content.res.AssetManager;

import com.jalralio.tileview.tiles.Tile;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import nl.teltevex.topogps.boundary.TileBoundary;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.database.TileCache;
import nl.teltevex.topogps.database.TileCacheUpdateService;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.maptiles.TileFileManager;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.network.NetworkConnectionListener;

/**
 * Tracks which tiles of the current map are cached or due for update. Drives populate, refresh and
 * remove tasks and hands downloaded tiles to TileCacheUpdateService in batches.
 */
public class Cache implements CacheUpdateListener,
		CacheTableFillListener, NetworkConnectionListener {

	/**
	 * The current map
	 */
	private BaseMap map;

	/**
	 * The location for the cache
	 */
	private CacheDirectories cacheDirectories;

	/**
	 * The wrapper for the Tile Cache database
	 */
	private TileCache tileCache;

	/**
	 * The list of object listening for filling the cacheTable.
	 * This operation is started during setMap.
	 */
	private ArrayList<CacheFilledListener> cacheFilledListeners;

	/**
	 * The flag indicating the cacheTable is filled
	 */
	private boolean hasFilledCacheTable;

	/**
	 * Quick reference for tiles already cached
	 */
	private CacheTable cacheTable;

	/**
	 * Quick reference for tiles to be updated
	 */
	private CacheToBeUpdatedTable cacheToBeUpdatedTable;
	
	/**
	 * The area for which the cache is populated
	 * Units: columns & rows.
	 */
	private DBRect initColRowRect;

	/**
	 * The background task filling the cacheTable
	 */
	private CacheTableFillTask cacheTableFillTask;

	/**
	 * The task populating the cache
	 */
	private DownloadTilesTask populateTask;

	/**
	 * The task refreshing tiles in the cache
	 */
	private DownloadTilesTask refreshTask;

	/**
	 * The task removing tiles from the cache
	 */
	private RemoveTask removeTask;

	/**
	 * Indicates populate task is in progress
	 */
	private boolean isPopulating = false;
	
	/**
	 * Indicates refresh task is in progress
	 */
	private boolean isRefreshing = false;

	/**
	 * Indicates a remove task is in progress
	 */
	private boolean isRemoving = false;

	/**
	 * Network state; downloads are only started when the wifi-only setting allows it.
	 */
	private NetworkConnection networkConnection;

	/**
	 * Stores information on what is cached on the map, how large, etc.
	 */
	private CacheInfo cacheInfo;
	
	private TileBoundary tileBoundary;
	
	/**
	 * Tiles still to be downloaded or refreshed when set up with an array of tiles
	 */
	private ArrayList<Tile> setupTiles;
	
	/**
	 * Level given to initInXYRect; used for the cached counts and passed to the remove task.
	 */
	private int currentLevel;
	
	/**
	 * The setupModus
	 */
	private int setupModus;
	/**
	 * Selects whether tasks work from initColRowRect with the cache tables or from the setupTiles
	 * list.
	 */
	private static final int SETUP_MODUS_CACHETABLE = 0;
	private static final int SETUP_MODUS_TILEARRAY = 1;
	
	/**
	 * Conversions from server side date (sql) to local date format
	 */
	private SimpleDateFormat sqlDateFormat;
	private DateFormat localDateFormat;

    private Context context;

    /**
    * Reference to the assetManager in a Cache to pass it on along
    */
    private AssetManager assetManager;
    
    /**
     * Keeps track of tiles to be added to the tile cache after download(s)
     */
    private ArrayList<Tile> toBeUpdatedTiles;

	public Cache(Context _context, CacheDirectories _cacheDirectories, TileBoundary _tileBoundary, AssetManager _assetManager, NetworkConnection _networkConnection) {
		tileBoundary = _tileBoundary;
		cacheDirectories = _cacheDirectories;
		tileCache = new TileCache(_context, cacheDirectories.getDatabaseDirectory());
		cacheFilledListeners = new ArrayList<CacheFilledListener>();
        context = _context;
        assetManager = _assetManager;
        networkConnection = _networkConnection;
        // Registered so that losing wifi can cancel downloads.
        networkConnection.addNetworkConnectionListener(this);
        // Locale.US keeps parsing of server dates independent of the device locale.
        sqlDateFormat = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
        localDateFormat = java.text.DateFormat.getDateInstance(java.text.DateFormat.SHORT);
        toBeUpdatedTiles = new ArrayList<Tile>();
        setupModus = SETUP_MODUS_CACHETABLE;
    }

	public void setMap(BaseMap _map) {
		// The old fill task is told to stop before the tables it reports into are replaced.
		if (cacheTableFillTask != null)
			cacheTableFillTask.cancel(true);
		map = _map;
		cacheTable = new CacheTable(_map);
		cacheToBeUpdatedTable = new CacheToBeUpdatedTable(_map);
		// info: is set to true when filling of cacheTable is complete
		hasFilledCacheTable = false;
		// reset background job which collects tile info
		cacheTableFillTask = new CacheTableFillTask(context, cacheDirectories,
				map, this);
		cacheTableFillTask.execute();
		// Tiles collected for the previous map are handed off on a map switch.
		flushToBeUpdatedTiles();
	}

	/**
	 * Reopens the tile cache database and fills the cacheTable again
	 */
	public void reloadTileCache()
	{
		// Pending tiles are handed off before the database is closed and reopened.
		flushToBeUpdatedTiles();
		if (cacheTableFillTask != null)
		{
			cacheTableFillTask.cancel(true);
		}
		if (tileCache != null)
		{
			tileCache.close();
		}
		tileCache = new TileCache(context, cacheDirectories.getDatabaseDirectory());
		// Note: the following method call will trigger the cacheTableFillTask to count tiles again etc
		setMap(map);
	}
	
	public void addCacheFilledListener(CacheFilledListener l) {
		// Duplicates are ignored, so a listener is notified once per fill.
		if (!cacheFilledListeners.contains(l)) {
			cacheFilledListeners.add(l);
		}
	}

	public void removeCacheFilledListener(CacheFilledListener l) {
		cacheFilledListeners.remove(l);
	}

	@Override
	public void importTile(int col, int row, int level, boolean update) {
		cacheTable.switchOn(col, row, level);
		if (update)
		{
			cacheToBeUpdatedTable.switchOn(col, row, level);
		}
	}

	@Override
	public void didFillCacheTable() {
		hasFilledCacheTable = true;
		for (CacheFilledListener listener : cacheFilledListeners) {
			listener.cacheIsFilled();
		}
	}
	
	public boolean hasFilledCacheTable() {
		return hasFilledCacheTable;
	}
	
	public float percentageCachedInXYrect(DBRect xyRect) {
		// step 1: convert xyRect to colRow rect
		// step 2: count number of tiles in cacheTable and those which should be there
		// step 3: return percentage
		DBRect colRowRect = xyRect2ColRowRect(xyRect);
TL.v(this,"COL ROW RECt: " + colRowRect);
		int cachedNumberOfTiles = cacheTable.numberOfCachedTilesInRect(colRowRect,0);
		int totalNumberOfTiles = tileBoundary.totalNumberOfTilesInColRowRect(colRowRect);
TL.v(this,"CachedNumber" + cachedNumberOfTiles);
TL.v(this,"TotalNumber" + totalNumberOfTiles);
		if (totalNumberOfTiles != 0)
		{
			// 30 cached of 120 gives 0.25. The result is capped at 1, and an area with no tiles
			// counts as fully cached.
			return Math.min((float)cachedNumberOfTiles / totalNumberOfTiles,1f);
		}else
		{
			return 1f;
		}
	}
	
	/**
	 * Divides by tile size, so a tileWidth of 256 and x 1000 give col 3.90625. The result stays
	 * fractional.
	 */
	public DBRect xyRect2ColRowRect(DBRect xyRect) {
		double h = map.tileHeight;
		double w = map.tileWidth;
		DBRect colRowRect = new DBRect(xyRect.left / w, xyRect.top / h,
				xyRect.right / w, xyRect.bottom / h);
		return colRowRect;
	}

	public long sizeOfAllMaps() {
		return tileCache.currentCacheSize();
	}

	public long sizeOfCurrentMap() {
		return tileCache.currentCacheSizeOfMapWithID(map.getMapID());
	}

	/** 
	 * Start initialization of information used for the cache actions
	 * @param xyRect
	 * @param _currentLevel
	 * @param cacheInfoListener
	 * @return cacheInfo for display and notification for updates.
	 */
	public CacheInfo initInXYRect(DBRect xyRect,
			int _currentLevel, CacheInfoListener cacheInfoListener) {
		setupModus = SETUP_MODUS_CACHETABLE;
		cacheInfo = new CacheInfo(map, cacheDirectories.getBaseCacheDirectory(), cacheInfoListener);
		if (setupTiles != null)
		{
			setupTiles.clear();
		}
		setupTiles = null;
		initColRowRect = xyRect2ColRowRect(xyRect);
		currentLevel = _currentLevel;
		cacheInfo.currentLevel = currentLevel;
		cacheInfo.cachedNumberOfTiles = cacheTable.numberOfCachedTilesInRect(initColRowRect,currentLevel);
		cacheInfo.totalNumberOfTiles = tileBoundary.totalNumberOfTilesInColRowRect(initColRowRect);
		cacheInfo.cachedNumberOfTilesUntilCurrentLevel = cacheTable.numberOfCachedTilesUntilCurrentLevel();
TL.v(this,"CACHED NUMBER OF TILES: " + cacheInfo.cachedNumberOfTiles);
TL.v(this,"TOTAL NUMBER OF TILES: " + cacheInfo.totalNumberOfTiles);
		cacheInfo.allMapsSize = sizeOfAllMaps();
		cacheInfo.currentMapSize = sizeOfCurrentMap();
		if (map.hasTileUpdateInformation)
		{
			cacheInfo.toBeUpdatedNumberOfTiles = cacheToBeUpdatedTable.numberOfCachedTilesInRect(initColRowRect, currentLevel);
			cacheInfo.updatedNumberOfTiles = cacheInfo.cachedNumberOfTiles - cacheInfo.toBeUpdatedNumberOfTiles;
		}else
		{
			// Without update information, every cached tile counts as due for update and the
			// database date range is shown instead.
			cacheInfo.toBeUpdatedNumberOfTiles = cacheInfo.cachedNumberOfTiles;
			cacheInfo.updatedNumberOfTiles = 0;
			cacheInfo.minDate = convertSQLDateToLocaleDate(tileCache.minDateInColRowRect(initColRowRect,map));
			cacheInfo.maxDate = convertSQLDateToLocaleDate(tileCache.maxDateInColRowRect(initColRowRect,map));
		}
		return cacheInfo;
	}
	
	/**
	 * Create cacheInfo based on array of tiles
	 * @param tiles
	 * @param cacheInfoListener
	 * @return
	 */
	public CacheInfo initWithTiles(ArrayList<Tile> tiles, CacheInfoListener cacheInfoListener)
	{
		setupModus = SETUP_MODUS_TILEARRAY;
		cacheInfo = new CacheInfo(map, cacheDirectories.getBaseCacheDirectory(), cacheInfoListener);
		int cachedNumberOfTiles = 0;
		int toBeUpdatedNumberOfTiles = 0;
		int totalNumberOfTiles = 0;
		setupTiles = new ArrayList<Tile>();
		
		try {
			for (Tile tile : tiles)
			{
				tile.refreshTileView = false;
				if (tileBoundary.containsTile(tile))
				{
					totalNumberOfTiles++;
					// Tiles without a local file are queued for download. Cached tiles are queued
					// only when flagged for update.
					if (!TileFileManager.existsFile(tile.getLocalFileName(cacheDirectories.getTileBaseDirectory())))
					{
						setupTiles.add(tile);
					}else
					{
						cachedNumberOfTiles++;
						if (map.hasTileUpdateInformation)
						{
							if (cacheToBeUpdatedTable.isSwitchedOnTile(tile))
							{
								toBeUpdatedNumberOfTiles++;
								tile.toBeUpdated = true;
								setupTiles.add(tile);
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		
		// An exception stops the loop, and the counts gathered so far are still used.
		int updatedNumberOfTiles;
		if (map.hasTileUpdateInformation)
		{
			updatedNumberOfTiles = cachedNumberOfTiles - toBeUpdatedNumberOfTiles;			
		}else
		{
			updatedNumberOfTiles = 0;
			// Without update information, every tile inside the boundary counts as to be updated,
			// cached or not.
			toBeUpdatedNumberOfTiles = totalNumberOfTiles;
		}		
		
		cacheInfo.toBeUpdatedNumberOfTiles = toBeUpdatedNumberOfTiles;
		cacheInfo.updatedNumberOfTiles = updatedNumberOfTiles;
		cacheInfo.totalNumberOfTiles = totalNumberOfTiles;
		cacheInfo.cachedNumberOfTiles = cachedNumberOfTiles;
		return cacheInfo;
	}
	
	/** Convert date
	 * @param sqlDate
	 * @return date formatted according to local settings
	 */
	public String convertSQLDateToLocaleDate(String sqlDate)
	{
		// Returns an empty string for null or unparsable input.
		String s = "";
		if (sqlDate == null)
		{
			return s;
		}
		
		try {
			Date date = sqlDateFormat.parse(sqlDate);
			s = localDateFormat.format(date);			
		} catch (ParseException e) {
			return s;
		}catch (Exception e) {
			return s;
		}
		return s;
	}

	/**
	 * @return true if a tile removal task is in progress
	 */
	public boolean isRemoving() {
		return isRemoving;
	}

	/**
	 * @return true if a tile population task is in progress
	 */
	public boolean isPopulating() {
		return isPopulating;
	}

	/**
	 * @return true if a tile refresh task is in progress
	 */
	public boolean isRefreshing() {
		return isRefreshing;
	}

	/**
	 * populate queue with tiles to fill cache;
	 * use stopPopulating() to stop population queue
	 */
	public void startPopulating() {
		// Nothing starts, and isPopulating is left unchanged, when the wifi-only setting holds and
		// there is no wifi.
		if (!networkConnection.downloadViaWifiOnly() || networkConnection.hasWifiConnection())
		{
			if (populateTask != null) {
				// cancel(false) does not interrupt a running task, so the previous task can still
				// report tiles afterwards.
				populateTask.cancel(false);
			}
			// If the database cannot be opened, no task is started.
			if (tileCache.isOpen() || tileCache.open()) {
				isPopulating = true;
				if (setupModus == SETUP_MODUS_CACHETABLE)
				{
					// The task gets its own CacheTable instance rather than cacheTable itself,
					// which didDownloadTile keeps changing.
					CacheTable exportTable = new CacheTable(cacheTable);
					populateTask = new PopulateWithCacheTableTask(exportTable, cacheDirectories,
							initColRowRect, this, assetManager, networkConnection);
					populateTask.execute();
				}
				if (setupModus == SETUP_MODUS_TILEARRAY)
				{
					populateTask = new PopulateWithTileArrayTask(setupTiles, cacheDirectories, map, this, assetManager, networkConnection);
					populateTask.execute();
				}
			}
		}
	}

	/**
	 * stops populating task
	 */
	public void stopPopulating() {
		isPopulating = false;
		if (populateTask != null) {
			populateTask.cancel(false);
		}
	}

	/**
	 * Starts removing tiles in the initialized rectangle.
	 */
	public void startRemoving() {
		// Unlike populate and refresh, removal starts without any network or database check.
		isRemoving = true;
		if (removeTask != null) {
			removeTask.cancel(false);
		}
		CacheTable exportTable = new CacheTable(cacheTable);

		removeTask = new RemoveTask(exportTable, cacheDirectories, initColRowRect, this, currentLevel, context);
		removeTask.execute();
		
	}

	/**
	 * stops remove task
	 */
	public void stopRemoving() {
		isRemoving = false;
		if (removeTask != null)
		{
			removeTask.cancel(false);
		}
	}

	/**
	 * starts refresh worker
	 */
	public void startRefreshing() {
		if (!networkConnection.downloadViaWifiOnly() || networkConnection.hasWifiConnection())
		{
			if (refreshTask != null) {
				refreshTask.cancel(false);
			}
			if (tileCache.isOpen() || tileCache.open()) {
				isRefreshing = true;
				if (map.hasTileUpdateInformation)
				{
					// The refresh works from the tiles flagged in cacheToBeUpdatedTable.
					CacheTable exportTable = new CacheTable(cacheToBeUpdatedTable);
					refreshTask = new RefreshWithCacheTableTask(exportTable,
							cacheDirectories, initColRowRect, this, assetManager, networkConnection);
					refreshTask.execute();
				}else
				{
					refreshTask = new RefreshWithTileCacheTask(context,cacheDirectories,map, initColRowRect, this, assetManager, networkConnection);
					refreshTask.execute();
				}				
			}
		}
	}

	public void stopRefreshing() {
		if (refreshTask != null)
		{
			refreshTask.cancel(false);			
		}
		isRefreshing = false;
	}

	@Override
	public void didDownloadTile(Tile tile) {
		if (tile != null)
		{
TL.v(this,"DID DOWNLOAD TILE WITH SIZE: " + tile.getFileSize());
			// Progress counts only tiles inside the initialised rectangle. In tile-array mode it
			// counts only tiles still in setupTiles, so a repeated report counts once.
			if (setupModus == SETUP_MODUS_CACHETABLE && doesTileIntersectWithColRowRect(tile))
			{
				if (cacheInfo != null)
				{
					cacheInfo.didDownloadTile(tile);
				}
			}
			if (setupModus == SETUP_MODUS_TILEARRAY && setupTiles.contains(tile))
			{
				// cacheInfo is set by initWithTiles, which is the only place that selects this
				// mode.
				cacheInfo.didDownloadTile(tile);
				setupTiles.remove(tile);
			}			
			cacheTable.switchOnTile(tile);
			if (map.hasTileUpdateInformation)
			{
				cacheToBeUpdatedTable.switchOffTile(tile);	
			}
			addToBeUpdatedTile(tile);
		}
	}
	
	private void addToBeUpdatedTile(Tile tile1)
	{
		toBeUpdatedTiles.add(tile1);
		// The service starts once more than 100 tiles are collected, which is on the 101st tile.
		if (toBeUpdatedTiles.size() > 100)
		{
			flushToBeUpdatedTiles();
		}
	}
	
	public void flushToBeUpdatedTiles()
	{
		// Starts no service for an empty batch.
		if (toBeUpdatedTiles.size() == 0)
		{
			return;
		}
		
		// send the collected tiles to the service updating the tile cache
		TileCacheUpdateService.startService(context, toBeUpdatedTiles, tileCache.getDatabaseDirectory());
		toBeUpdatedTiles.clear();		
	}

	@Override
	public void didRefreshTile(Tile tile) {
		if (tile != null)
		{
			if (setupModus == SETUP_MODUS_CACHETABLE && doesTileIntersectWithColRowRect(tile))
			{
				if (cacheInfo != null)
				{
					cacheInfo.didRefreshTile(tile);
				}
			}
			if (setupModus == SETUP_MODUS_TILEARRAY && setupTiles.contains(tile))
			{
				cacheInfo.didRefreshTile(tile);
				setupTiles.remove(tile);
			}			
			
			if (map.hasTileUpdateInformation)
			{
				cacheToBeUpdatedTable.switchOffTile(tile);
			}
			addToBeUpdatedTile(tile);
		}
	}

	@Override
	public void didRemoveTile(Tile tile) {
		if (tile != null)
		{
			// Requires a prior initInXYRect or initWithTiles, since cacheInfo is used without a
			// null check.
			cacheInfo.didRemoveTile(tile);
			cacheTable.switchOffTile(tile);
			if (map.hasTileUpdateInformation)
			{
				cacheToBeUpdatedTable.switchOffTile(tile);
			}
		}
	}
	
	@Override
	public void didFinishPopulateTask(boolean wasCancelled) {
		isPopulating = false;
		cacheInfo.updateListener();
		// Sends the remainder of fewer than 101 tiles that never reached the batch threshold.
		flushToBeUpdatedTiles();
	}

	@Override
	public void didFinishRefreshTask(boolean wasCancelled) {
		isRefreshing = false;
		cacheInfo.updateListener();
		flushToBeUpdatedTiles();
	}

	@Override
	public void didFinishRemoveTask(boolean wasCancelled) {
		isRemoving = false;
		cacheInfo.updateListener();
	}
	
	public boolean shouldUpdateTile(Tile tile)
	{
		// Only tiles of the current map, and only when that map has update information.
		if (tile != null && tile.getMapID() == map.getMapID() && map.hasTileUpdateInformation && cacheToBeUpdatedTable != null)
		{			
			if (cacheToBeUpdatedTable.isSwitchedOnTile(tile))
			{
				return true;				
			}
		}
		return false;
	}

	@Override
	public void networkConnectionDidChange() {
		// Cancels with interruption, unlike the stop methods. The progress flags are not reset
		// here.
		if (networkConnection.downloadViaWifiOnly() && !networkConnection.hasWifiConnection())
		{
			if (populateTask != null)
			{
				populateTask.cancel(true);
			}
			if (refreshTask != null)
			{
				refreshTask.cancel(true);
			}
		}
	}
	
	public boolean doesTileIntersectWithColRowRect(Tile tile)
	{
		// Returns false until initInXYRect has set the rectangle.
		if (initColRowRect != null)
		{
			// Both edges use floor with an inclusive compare. At level 2, left 10.0 and right 19.0
			// accept cols 2 to 4.
			int scale = 1 << tile.getLevel();
			int colLeft = (int) Math.floor(initColRowRect.left / scale);
			int colRight = (int) Math.floor(initColRowRect.right / scale);
			int rowTop = (int) Math.floor(initColRowRect.top / scale);
			int rowBottom = (int) Math.floor(initColRowRect.bottom / scale);
			
			if ((tile.getCol() >= colLeft && tile.getCol() <= colRight) && (tile.getRow() >= rowTop && tile.getRow() <= rowBottom))
			{
				return true;
			}
		}
		return false;
	}

	public boolean hasTileUpdateInformation() {
		return map.hasTileUpdateInformation;
	}
	
}
