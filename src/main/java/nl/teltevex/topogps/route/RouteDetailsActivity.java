/*
 * Shows one stored or passed-in route as a table of rows: a map preview, title, images,
 * description, a tile-cache row and, when tiles are paid for one by one, a shopping-cart row. On
 * every start the route is re-read from the intent and the rows are rebuilt. Two background tile
 * computations report back through didFinishComputingTiles, which enables the cache and cart
 * buttons that start out disabled. Menu items, row buttons and dialog callbacks then load or
 * unload the route on the main map, edit it, delete it, export it or hand it to the route planner.
 */
package nl.teltevex.topogps.route;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.cache.CacheInfo;
import nl.teltevex.topogps.cache.CacheInfoListener;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.database.image.ImageItem;
import nl.teltevex.topogps.dataimpexp.FileExporterListener;
import nl.teltevex.topogps.dataimpexp.FileExporterTask;
import nl.teltevex.topogps.dataimpexp.RouteLIDExporterTask;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.dialog.CancelOkDialogListener;
import nl.teltevex.topogps.dialog.OptionsDialog;
import nl.teltevex.topogps.dialog.OptionsDialogListener;
import nl.teltevex.topogps.map.mapviewmanager.MapViewManager;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.MapAccess.FullMapAccess;
import nl.teltevex.topogps.route.routeimport.RouteSubtitleCreator;
import nl.teltevex.topogps.route.toposhare.TopoGPSShareDialog;
import nl.teltevex.topogps.table.ButtonRowListener;
import nl.teltevex.topogps.table.ImagesScrollViewRow;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleButtonRow;
import nl.teltevex.topogps.table.TitleDescriptionRow;
import nl.teltevex.topogps.table.TitleSubTitleButtonRow;
import nl.teltevex.topogps.table.ViewRow;
import nl.teltevex.topogps.waypoint.Waypoint;

public class RouteDetailsActivity extends TableRowActivity
		implements ButtonRowListener, CancelOkDialogListener, FileExporterListener, RouteTilesListener, CacheInfoListener, OptionsDialogListener
{
	public static final String INTENT_ROUTE = "route";
	public static final String INTENT_ROUTE_LID = "routeLID";


	/**
	 * Passed to CancelOkDialog and compared in didPressOk, so only the remove dialog's OK deletes
	 * the route.
	 */
	private int REMOVE_DIALOG_ID = 1;
	/**
	 * Button ids given to the rows and compared in onButtonClick to tell the cache button from the
	 * shopping-cart button.
	 */
	private int CACHE_BUTTON_ROW_ID = 3;
	private int SHOPPING_CART_BUTTON_ROW_ID = 8;
	/**
	 * Must stay a compile-time constant because it is used as a case label in
	 * optionsDialogDidSelectOption.
	 */
	private static final int EDIT_DIALOG_ID = 32;
    /**
     * Id of the menu item that onCreateOptionsMenu adds at runtime rather than from the menu
     * resource; it is matched in the onOptionsItemSelected switch.
     */
    private static final int SHARE_TOPOGPS_MENU_ITEM_ID = 2;

	private RouteCache routeCache;
	private TitleSubTitleButtonRow cacheButtonRow;
	private TitleButtonRow shoppingCartRow;

    /**
     * Stays unset unless the route was given by LID in the intent; editRoute and shareRoute both
     * pass this value on.
     */
    private int LID;
	private RouteTiles routeTiles;  // computes tiles on background thread
    private PurchasableRouteTiles purchasableRouteTiles;
    /**
     * Filled only when the purchasable-tiles computation finishes; the cart button stays disabled
     * until then, so onButtonClick never sees it unset.
     */
    private ArrayList<Tile> purchasableTiles; // tiles of the route that can be selected for purchase

	private RouteTypes routeTypes;
	private RouteSubtitleCreator routeSubtitleCreator;

	/**
	 * Null when the intent carries neither a Route nor a positive LID; setupTable then shows an
	 * empty table.
	 */
	protected Route route;

	/**
	 * Created once, on the first addMapViewRow, and reused on later rebuilds so the map view is
	 * not recreated on every start.
	 */
	protected MapViewManager mapViewManager;
	protected ViewRow mapViewRow;

	// Cache
	private CacheInfo cacheInfo = null;

	/* include shared info in the route subtitle */
	protected boolean addSharedInfo = true;
	
	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate (savedInstanceState);

		this.routeCache = new RouteCache(this);
		this.routeTypes = new RouteTypes(getResources());
		this.routeSubtitleCreator = new RouteSubtitleCreator(r);
	} // end onCreate()

	// Hook for subclasses
	protected void initMapViewManager()
	{
	}

	/**
	 * The cache is opened only for this one load and closed again at once.
	 */
	protected void importRouteWithLID (int LID)
	{
		this.routeCache.open();
		this.route = routeCache.loadItemWithLID(LID);
		this.routeCache.close();
	}
	
	protected void importRouteFromIntent()
	{
		Intent intent = getIntent();
		
		// A Route passed as a Parcelable takes precedence; the LID extra is read only when none is
		// present.
		Parcelable obj = intent.getParcelableExtra(INTENT_ROUTE);
		if (obj instanceof Route)
		{
			this.route = (Route)obj;
		}
		else
		{
			this.LID = intent.getIntExtra(INTENT_ROUTE_LID, -1);
			// The default of -1, and any non-positive value, means no LID was passed, so nothing
			// is loaded.
			if (this.LID > 0)
			{
				importRouteWithLID(this.LID);
			}
		}
	}

	@Override
	protected void onStart()
	{
		// Reading the route again on every start means that, when it came by LID, the rows show
		// what is stored at that moment, including changes saved on the edit screen.
		importRouteFromIntent();
		setupTable();
		
		super.onStart();
	} // end onStart()
	
	protected void setupTable()
	{
		// Rows are cleared first because this runs on every start; without it each start would add
		// a second set of rows.
		this.rows.clear();
		if (this.route != null)
		{
			addDetailsRows();
		}
		
		this.adapter.notifyDataSetChanged();
	}
	
	protected void addDetailsRows()
	{
		// The row order here is the order shown on screen: map, title, images, description, cache,
		// cart.
		addMapViewRow();
		addTitleRow();
		addImagesRow();
		addDescriptionRow();

		addCacheRow();
        if(this.application.purchaseManager.isPayingPerTile())
        {
            addShoppingCartRow ();
        }
	} // end addDetailsRows()
	
	protected void addMapViewRow()
	{
		// Folders get no map preview.
		if (this.route.isFolder() == false)
		{
			int mapID;
			
			if (this.route.containsTracks() == true)
			{
				mapID = this.application.mapBoundaries.suggestedMapIDForRoute(this.route);
			}
			else
			{
				// Hook for subclasses to fetch tracks. The map ID below is still chosen from the
				// start and finish points, but the later containsTracks check lets tracks fetched
				// here be drawn.
				downloadTracks(this.route);
				
				// Without tracks both endpoints must be valid; otherwise the method returns early
				// and the table has no map row.
				if ((WGSPoint.isValid(this.route.getStartPositionWGS()) == true) && (WGSPoint.isValid(this.route.getFinishPositionWGS()) == true))
				{		
					ArrayList<DBPoint> points = new ArrayList<DBPoint> ();
					points.add(this.route.getStartPositionWGS ());
					points.add(this.route.getFinishPositionWGS ());
				
					mapID = this.application.mapBoundaries.suggestedMapIDForPoints(points);
				}
				else
				{
					return;
				}
			}

			if (this.mapViewManager == null)
			{
				FullMapAccess mapAccesss = new FullMapAccess(this, application.mapAccess);

				this.mapViewManager = new MapViewManager (this, mapAccesss, application.networkConnection, this.displayProperties, this.application.preferences);

				TL.v(this, "ROUTE MAP SUGGESTED MAP: " + mapID);
				TL.v(this, "Full Map ACCESS has ACCESS: " + mapAccesss.hasAccess(mapID));
				this.mapViewManager.changeMapWithFallback(mapID, application.mapAccess.lastAccessedWorldMap());

				this.mapViewRow = new ViewRow (0);
				this.mapViewRow.setMyView(this.mapViewManager.getMapView());
			}
			else
			{
				// On a rebuild the existing map still shows the earlier route, so it is cleared
				// before the route is added again; otherwise the track would be drawn twice.
				this.mapViewManager.getRouteManager().removeAllRoutes();
				this.mapViewManager.changeMapWithFallback(mapID, application.mapAccess.lastAccessedWorldMap());
			}
			
			if (this.route.containsTracks() == true)
			{
				this.mapViewManager.getRouteManager().addRoute(this.route);
				this.mapViewManager.getRouteManager().zoomToLoadedRoutes();
			}
			else
			{
				// No tracks to draw, so the map only frames the route's bounding box.
				this.mapViewManager.getMapManager().zoomToWGSRect(this.route.getWGSBoundingBox());
			}
					
			this.rows.add(this.mapViewRow);
		}
	} // end addMapViewRow()
	
	protected void downloadTracks (Route route)
	{
	}
	
	protected void addTitleRow()
	{
		// Fallback title used when the route title is null or empty.
		String title = "Route";
		if ((this.route.getTitle() != null) && (this.route.getTitle ().isEmpty () == false))
		{
			title = this.route.getTitle();
		}
				
		String subtitle = this.routeSubtitleCreator.makeSubtitleForRouteDetails(this.route, this.addSharedInfo);
		
		TitleDescriptionRow row = new TitleDescriptionRow(title, subtitle, 0);
		this.rows.add(row);
		
	}

	protected void addImagesRow ()
	{
		// Get all image paths
		ArrayList<String> imagePaths = new ArrayList<String> ();
		// Collects the non-null image paths of every waypoint; if there are none, no images row is
		// added.
		for (Waypoint waypoint : this.route.getWaypoints())
		{
			for (ImageItem imageItem : waypoint.getImageItems ())
			{
				if (imageItem.getPath () != null)
				{
					imagePaths.add (imageItem.getPath ());
				}
			}
		}
		if (imagePaths.size () == 0)
		{
			return;
		}

		// Create row and add it to rows
		ImagesScrollViewRow imagesScrollViewRow = new ImagesScrollViewRow(this, this.displayProperties);
		for (String imagePath : imagePaths)
		{
			imagesScrollViewRow.addImageWithPath (imagePath);
		}
		rows.add (imagesScrollViewRow);
	} // end addImagesRow ()
	
	protected void addDescriptionRow()
	{
		if ((this.route.getDescription() != null) && (this.route.getDescription().isEmpty() == false))
		{
			String title = this.r.getString(R.string.general_Description);
		
			TitleDescriptionRow row = new TitleDescriptionRow(title, this.route.getDescription(), 1);
			this.rows.add(row);
		}
	}

	protected void addCacheRow()
	{
		// Added with a placeholder percentage and a disabled button; both are filled in once the
		// cache info arrives through didFinishComputingTiles.
		this.cacheButtonRow = new TitleSubTitleButtonRow(this.r.getString(R.string.cache_map_tiles), this.r.getString(R.string.routeDetails_Cached) + ": ..%", this.r.getString(R.string.cache_calculating), this, this.CACHE_BUTTON_ROW_ID);
		this.cacheButtonRow.setButtonEnabled(false);
		this.rows.add(this.cacheButtonRow);
		// compute the route's tiles in the background
		if (!this.route.isFolder())
		{
			this.routeTiles = new RouteTiles(this.route, this.application.mapManager.getMap(), this);
			this.routeTiles.execute(new Void []{});			
		}
	}

    protected void addShoppingCartRow()
    {
        if(this.application.purchaseManager.isPayingPerTile())
        {
            // The tile computation starts before the row exists; its result is applied in
            // didComputePurchasableTiles, which sets the row's button.
            this.purchasableRouteTiles = new PurchasableRouteTiles(this.route, this.application.mapManager.getMap(), this);
            this.purchasableRouteTiles.execute(new Void []{});

            this.shoppingCartRow = new TitleButtonRow(this.r.getString(R.string.routeDetails_forSaleTiles), this.r.getString(R.string.routeDetails_putIntoShoppingCart), this.SHOPPING_CART_BUTTON_ROW_ID, this);
            this.rows.add(this.shoppingCartRow);
            this.shoppingCartRow.setButtonEnabled(false);
        }
    }

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item)
	{
    	boolean retval = true;

		switch(item.getItemId())
    	{
			// The action-bar Up button acts like Back.
			case android.R.id.home:
				onBackPressed();
				break;
    		case R.id.route_details_load:
    			this.loadOrUnloadRoute();
    			break;
    		case R.id.route_details_edit:
    			this.editButtonPushed();
    			break;
    		case R.id.route_details_remove:
    			this.removeRoute();
    			break;
    		case R.id.route_details_share:
    			shareRoute();
    			break;
            case SHARE_TOPOGPS_MENU_ITEM_ID:
                this.shareRouteWithTopoGPS();
                break;
    		default:
    	    	retval = super.onOptionsItemSelected(item);
    	}

    	return (retval);
	}
	
	public void onStop ()
	{
		super.onStop();

	} // onStop()

	public void onResume ()
	{
		super.onResume();
	}

	public void onPause ()
	{
		// Tile downloads stop when the screen leaves the foreground, and the button title is
		// refreshed to show that they have stopped.
		this.application.cache.stopPopulating();
		updateCacheButtonRow();
		super.onPause ();
	}

	public void onDestroy()
	{
		if (this.routeTiles != null)
		{
			// Cancels the cache-tile computation so it does not keep running for a destroyed
			// activity.
			this.routeTiles.cancel(true);
		}

		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.route_details, menu);
		MenuItem loadItem = menu.findItem(R.id.route_details_load);
		// The load item's title reflects whether the route is currently on the main map, matching
		// what loadOrUnloadRoute will do.
		if (this.application.routeManager.isAdded(this.route) == true)
		{
			loadItem.setTitle(this.r.getString(R.string.general_Unload));
		}
		else
		{
			loadItem.setTitle(this.r.getString(R.string.general_Load));
		}
        if(this.route.canBeSharedWithTopoGPS()) {
            MenuItem share_topogps = menu.add(0, this.SHARE_TOPOGPS_MENU_ITEM_ID , 0, this.r.getString(R.string.shareTG_title));
            share_topogps.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        }
		return (true);
	}

	/*
	 * ACTIONS
	 */
	public void onButtonClick(int buttonID)
	{
		if (buttonID == this.CACHE_BUTTON_ROW_ID)
		{
			// The one button toggles downloading; updateCacheButtonRow then switches its title
			// between the download and stop forms.
			if (this.application.cache.isPopulating() == false)
			{
				this.application.cache.startPopulating();
			}
			else
			{
				this.application.cache.stopPopulating();
			}			
			updateCacheButtonRow();
		}

        if(buttonID == this.SHOPPING_CART_BUTTON_ROW_ID)
        {
            // Make sure the route is loaded so you can buy its tiles.
            if(! this.application.routeManager.isAdded(this.route))
            {
                // The route is added only if it is absent, so it never appears twice on the map.
                this.application.routeManager.addRoute(this.route);
            }
            this.application.routeManager.zoomToRouteWithLID(this.route.getLID());

            // Hands the tiles computed by PurchasableRouteTiles to the purchase manager before
            // returning to the map.
            this.application.purchaseManager.selectTiles(this.purchasableTiles);


            // now go back to map:
            MainActivity.startMainActivity(this);
        }
	}
	
	private void editButtonPushed ()
	{
		String title = this.r.getString(R.string.general_Edit);
		ArrayList<String> options = new ArrayList<String> ();
		options.add(this.r.getString(R.string.folderItemDetails_editText));
		options.add(this.r.getString(R.string.routeDetails_editTrack));
		OptionsDialog d = OptionsDialog.newInstance(title, options, this.EDIT_DIALOG_ID);
		d.show(this.getFragmentManager (), "optionsDialog");
	}
	
	private void editRoute ()
	{
		// Passes the stored LID, which RouteEditActivity reads back under the same extra name.
		Intent intent = new Intent(this, RouteEditActivity.class);
		intent.putExtra("editRouteLID", this.LID);
		startActivity(intent);
	}
	
	private void loadOrUnloadRoute ()
	{
		// Unloading closes this screen. Loading brings an existing MainActivity to the front and,
		// through CLEAR_TOP with SINGLE_TOP, removes the activities above it instead of starting a
		// new instance.
		if (this.application.routeManager.isAdded(this.route) == true)
		{
			this.unloadRoute ();
			finish();
		}
		else
		{
			loadRoute ();
			
			Intent mainActivityIntent = new Intent(this, MainActivity.class);
            mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(mainActivityIntent);
		}
	}
	
	private void loadRoute ()
	{
		if (this.route != null)
		{
			// The map is switched before the route is added, so the zoom that follows runs on the
			// map best suited to the route.
			this.application.mapManager.changeToBestMapForRoute(this.route);
			this.application.routeManager.addRoute(this.route);
			this.application.routeManager.zoomToRouteWithLID(this.route.getLID());
		}
	}
	
	private void unloadRoute ()
	{
		this.application.routeManager.removeRoute(this.route);
	}
	
	private void removeRoute ()
	{
		String removeQuestion = this.r.getString(R.string.routeDetails_remove_route);
		String cancel = this.r.getString(R.string.general_Cancel);
		String remove = this.r.getString(R.string.general_Remove);
		
		CancelOkDialog cancelOkDialog = CancelOkDialog.newInstance (removeQuestion, cancel, remove, this.REMOVE_DIALOG_ID);
		cancelOkDialog.show(this.getFragmentManager (), "CancelOkDialog");
	}
	
	private void forceRemoveRoute()
	{
		if (this.route != null)
		{
			// Removes the route from the map before deleting it from the database, so no deleted
			// route stays on screen.
			if (this.application.routeManager.isAdded(this.route) == true)
			{
				this.application.routeManager.removeRoute(this.route);
			}
			this.routeCache.open();
			this.routeCache.removeItemWithLID(this.route.getLID());
			this.routeCache.close();
		}
	}
	
    private void shareRoute()
    {
		RouteLIDExporterTask routeExporterTask = new RouteLIDExporterTask(this, this, this.application.mapBoundaries, this.application.preferences.getFileExportModus());
		routeExporterTask.makeArchiveFilenameFromTitle(route.getTitle());
    	routeExporterTask.execute(this.LID);
    }

    private void shareRouteWithTopoGPS() {
        TopoGPSShareDialog dialog = TopoGPSShareDialog.newInstance(this.route, 44);
        dialog.show(this.getFragmentManager(), "topogpsshareDialog");
    }

	/*
	 * CANCELOKDIALOG LISTENER INTERFACE
	 */
	public void didPressOk(int callId)
	{
		if (callId == this.REMOVE_DIALOG_ID)
		{
			forceRemoveRoute();
			// The route no longer exists, so its details screen is closed.
			finish();
		}
	}

	public void didPressCancel(int callId)
	{

	}

	/*
	 * FILEEXPORTER DELEGATE
	 */
	public void didExportFiles(ArrayList<Uri> fileUris, ArrayList <String> missingImages, int modus)
	{
		// Nothing is shared when the export produced no files. One file is sent with ACTION_SEND
		// and a single stream; two or more use ACTION_SEND_MULTIPLE with the whole list.
		if (fileUris.size() == 0)
		{
			return;
		}
		
		Intent shareIntent = new Intent();
		
		if (fileUris.size() == 1)
		{
			shareIntent.setAction(Intent.ACTION_SEND);
			shareIntent.putExtra(Intent.EXTRA_STREAM, fileUris.get(0));
		}
		else
		{
			shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
			shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, fileUris);
		}
		// The MIME type follows the export mode reported back by the exporter.
		shareIntent.setType(FileExporterTask.getContentTypeForModus(modus));
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, route.getTitle());
		String shareTitle = this.r.getString(R.string.routeSharePopup_title);
		startActivity(Intent.createChooser(shareIntent, shareTitle));
	}

	public void didStartExportingItem (String message, double progressPercentage)
	{
		
	}
	
	/*
	 * ROUTETILES DELEGATE
	 */
	public void didFinishComputingTiles(HashSet<Tile> routeTiles, RouteTiles sender)
	{
		// A null result is ignored, so the matching button stays disabled.
		if(routeTiles != null)
		{
            Iterator<Tile> iter = routeTiles.iterator();
            ArrayList<Tile> tmpTiles = new ArrayList<Tile>();
            while(iter.hasNext())
            {
				// Each tile is copied through Tile's copy constructor into a list; the
				// computation's own set is not passed on.
				Tile tile = new Tile(iter.next ());
				tmpTiles.add(tile);
			}

            // Both computations report here, and the sender's type decides where the result goes:
            // purchasable tiles go to the cart, all others go to the cache.
            if (sender instanceof PurchasableRouteTiles)
            {
                this.purchasableTiles = tmpTiles;
                didComputePurchasableTiles();
            }
            else
            {
                // Registers this activity as the listener, so later cache progress also arrives
                // through didUpdateCacheInfo.
                CacheInfo cacheInfo = this.application.cache.initWithTiles(tmpTiles, this);
                didUpdateCacheInfo(cacheInfo);
                this.cacheButtonRow.setButtonEnabled(true);
            }

		}
	}
	
	/*
	 * CACHE INFO DELEGATE
	 */
	public void didUpdateCacheInfo(CacheInfo cacheInfo)
	{
		this.cacheInfo = cacheInfo;
		updateCacheButtonRow();
	}

    private void didComputePurchasableTiles()
    {
        // The two counts are taken independently over the same tiles. With 10 tiles for sale of
        // which 10 are bought, the button is disabled as already accessible; with 10 for sale and
        // 4 bought, it is enabled.
        int boughtCount = 0, sellCount = 0;
        Iterator<Tile> iter = this.purchasableTiles.iterator();
        while ( iter.hasNext() )
        {
            Tile tile = iter.next();
            if(this.application.purchaseManager.getForSaleTable().isFullySwitchedOnTile(tile))
            {
                sellCount++;
            }
            if(this.application.purchaseManager.getBoughtTable().isFullySwitchedOnTile(tile))
            {
                boughtCount++;
            }
        }

        // No tile is for sale on the current map, so there is nothing to buy.
        if(sellCount == 0)
        {
            this.shoppingCartRow.setButtonEnabled(false);
            this.shoppingCartRow.setButtonTitle(r.getString(R.string.cache_not_on_current_map));
        }
        else
        {
            if(boughtCount == sellCount)
            {
                this.shoppingCartRow.setButtonEnabled(false);
                this.shoppingCartRow.setButtonTitle(r.getString(R.string.routeDetails_tilesAccessible));
            }
            else
            {
                this.shoppingCartRow.setButtonEnabled(true);
            }

        }
    }

	private void updateCacheButtonRow()
	{
		// Does nothing until the first cache info arrives, so the placeholder subtitle remains.
		if(this.cacheInfo != null)
		{
			this.cacheButtonRow.setSubTitle(r.getString(R.string.routeDetails_Cached) + ": " + this.cacheInfo.currentPercentage() + "%");
			
			// The cases are checked in order: no tiles on the current map, then nothing left to
			// download, then downloading in progress, then idle. Only the first two disable the
			// button.
			if (this.cacheInfo.totalNumberOfTiles == 0)
			{
				this.cacheButtonRow.setButtonTitle(r.getString(R.string.cache_not_on_current_map));
				this.cacheButtonRow.setButtonEnabled(false);
			}
			else if (this.cacheInfo.tilesToBeDownloaded() == 0)
			{
				this.cacheButtonRow.setButtonTitle(r.getString(R.string.cache_downloaded_completely));
				this.cacheButtonRow.setButtonEnabled(false);
			}
			else if (this.application.cache.isPopulating())
			{
				String stop = r.getString(R.string.cache_stop_download);
				// The stop label is a format string filled with the number of tiles still to
				// download.
				String buttonTitle = String.format(stop, this.cacheInfo.tilesToBeDownloaded());
				this.cacheButtonRow.setButtonTitle(buttonTitle);
			}
			else
			{
				String download = r.getString(R.string.cache_download);
				this.cacheButtonRow.setButtonTitle(download + " (" + this.cacheInfo.downloadEstimate() + ")");				
			}
		}
	}

	@Override
	public void optionsDialogDidSelectOption(int optionPosition, int callID)
	{
		switch (callID)
		{
			case EDIT_DIALOG_ID :
			{
				switch(optionPosition)
				{
					// Positions follow the order the options were added in editButtonPushed: 0
					// edits the text, 1 edits the track in the route planner.
					case 0 : editRoute (); break;
					case 1 : joinRouteToPlanner();
				}
				break;
			}
		}
	}

	public void joinRouteToPlanner()
	{
		int suggestedMapID = this.application.mapBoundaries.suggestedMapIDForRoute(this.route);
		this.application.mapManager.changeMap(suggestedMapID, false);
		// The planner is reset first, so the joined route does not mix with an earlier planned
		// route.
		this.application.routePlanner.reset();
		this.application.routePlanner.joinRoute(this.route);

		Intent mainActivityIntent = new Intent(this, MainActivity.class);
		// Tells MainActivity to open the route planner when it comes to the front.
		mainActivityIntent.putExtra("openrp", true);
		mainActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(mainActivityIntent);
	}

} // end class
