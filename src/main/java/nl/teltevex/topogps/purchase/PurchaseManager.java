/*
 * Runs in-app purchasing for the current map, which can be sold tile by tile, by region (sub map)
 * or by subscription. The constructor connects to the billing service, and
 * googlePlayBillingDidConnect then fetches owned items and prices and creates the purchaser.
 * setMap builds a fresh set of tables for the chosen map. setTileView hands those same table
 * objects to the purchase layer, so it has to be called again after every setMap or the layer
 * keeps the old tables. Taps and selections change selectedTable and the dashboard button, and
 * onActivityResult routes a finished purchase by SKU to the map, tile or subscription handler.
 */
package nl.teltevex.topogps.purchase;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;

import com.android.vending.billing.IInAppBillingService;
import com.jalralio.tileview.TileView;
import com.jalralio.tileview.tiles.Tile;

import java.util.ArrayList;
import java.util.HashMap;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.layers.PurchaseLayer;
import nl.teltevex.topogps.layers.TilePurchaseLayer;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.mapaddons.Dashboard;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataBE;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataFR;
import nl.teltevex.topogps.purchase.ForSaleTableData.ForSaleTableDataGB;
import nl.teltevex.topogps.purchase.MapAccess.MapAccess;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;
import nl.teltevex.topogps.purchase.inapp.GooglePlayBillingConnector;
import nl.teltevex.topogps.purchase.inapp.GooglePlayBillingConnectorListener;
import nl.teltevex.topogps.purchase.inapp.ItemPurchaser;
import nl.teltevex.topogps.purchase.inapp.ProductRequester;
import nl.teltevex.topogps.purchase.inapp.ProductRequesterListener;
import nl.teltevex.topogps.purchase.inapp.PurchaseRequest;
import nl.teltevex.topogps.purchase.inapp.PurchasedItem;
import nl.teltevex.topogps.purchase.inapp.PurchasedItemGetter;
import nl.teltevex.topogps.purchase.inapp.PurchasedItemGetterListener;
import nl.teltevex.topogps.purchase.inapp.TileProductPicker;
import nl.teltevex.topogps.purchase.inapp.TileProductPickerResult;
import nl.teltevex.topogps.purchase.inapp.TilePurchaseManager;
import nl.teltevex.topogps.purchase.inapp.TilePurchaseManagerListener;
import nl.teltevex.topogps.purchase.inapp.products.MapProduct;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;
import nl.teltevex.topogps.purchase.inapp.products.SubscriptionProduct;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;

/**
 * Implements four listener interfaces, so the billing connector, tile purchase manager, owned item
 * getter and product requester all report back to this one object through the callbacks near the
 * end.
 */
public class PurchaseManager implements GooglePlayBillingConnectorListener,
                                        TilePurchaseManagerListener,
                                        PurchasedItemGetterListener,
                                        ProductRequesterListener{


    private GooglePlayBillingConnector  googlePlayBillingConnector;
    private TilePurchaseManager         tilePurchaseManager;
    private MapAccess                   mapAccess;
    private MapProducts                 mapProducts;
    private Preferences                 preferences;

    private PurchaseManagerListener     purchaseManagerListener;

    private BaseMap                     map;

    /**
     * Worked out again on each setMap; the tile flag comes from shouldPayPerTile, and the region
     * flag is copied from the map.
     */
    private boolean                     isPayingPerTile;
    private boolean                     isPayingPerRegion;
    /**
     * Set once owned items have been fetched, or once the getter reports an unprovided tile
     * product; initiatePurchaseOfSelectedTiles will not submit a tile purchase until it is true.
     */
    private boolean                     didGetPurchasedItems = false;
    private boolean                     didGetProductPrizes = false;

    private BoughtTable                 boughtTable;        // what is bought
    private BoughtTable                 forSaleTable;       // what is available for purchase

    private BoughtTable                 selectedTable;      // what is selected by the user for purchase
    /**
     * Created with the other tables and shares their for-sale table; here it is only passed on to
     * the purchase layer.
     */
    private BoughtTable                 processingTable;
    private BaseMapDescription          selectedSubMap;     // sub map of the selected region

    private TileView                    tileView;
    private Activity                    activity;
    private ItemPurchaser               itemPurchaser;

    private Dashboard                   dashboard;
    private Resources                   r;

    /**
     * Keyed by sub map ID; stays null unless the current map is sold per region, so region code
     * paths must only run in that mode.
     */
    private HashMap<Integer, BoughtTable>   regionForSaleTables;


    /**
     * Order matters here: activity, resources and tilePurchaseManager are all set before
     * connect(), because the connect callback uses all of them.
     */
    public PurchaseManager(Activity activity, MapAccess mapAccess, NetworkConnection networkConnection, Preferences preferences){
        this.mapAccess    = mapAccess;
        this.activity     = activity;
        r                 = activity.getResources();
        this.preferences  = preferences;

        mapProducts             = new MapProducts(mapAccess);
        googlePlayBillingConnector   = new GooglePlayBillingConnector(activity, this);

        tilePurchaseManager     = new TilePurchaseManager(activity,
                                                          mapProducts,
                                                          mapAccess,
                                                          this,
                                                          googlePlayBillingConnector,
                                                          networkConnection,
                                                          preferences);

        googlePlayBillingConnector.connect();

    }

    public MapProducts getMapProducts(){ return mapProducts; }

    // mutator

    public void setPurchaseManagerListener(PurchaseManagerListener purchaseManagerListener){
        this.purchaseManagerListener = purchaseManagerListener;
    }


    /**
     * Replaces all tables with new objects for the new map, so anything still holding the old
     * references (purchase layer, tile manager) must be relinked through setTileView.
     */
    public  void    setMap(BaseMap map){

        this.map = map;
        isPayingPerTile = shouldPayPerTile();
        isPayingPerRegion = map.payPerRegionPossibility;

        // Cleared first so a map with neither pay mode leaves every table getter returning null
        // instead of tables from the previous map.
        forSaleTable            = null;
        boughtTable             = null;
        selectedTable           = null;
        processingTable         = null;
        regionForSaleTables     = null;

        if (isPayingPerTile) setupPayPerTileTables();
        if (isPayingPerRegion) setupPayPerRegionTables();

        // The tile purchase manager is told the map ID on every map change, even when the map has
        // no per-tile sales.
        tilePurchaseManager.setMapID(map.getMapID());
    }

    public HashMap<Integer, BoughtTable>    getRegionForSaleTables(){
        return regionForSaleTables;
    }

    public  boolean isPayingPerTile(){ return isPayingPerTile; }
    public  boolean isPayingPerRegion(){ return isPayingPerRegion; }


    /**
     * Builds four empty tables for the current map and links them: the selection can see both
     * bought and for-sale areas, while the bought and processing tables only see the for-sale
     * table.
     */
    private void initTables(){

        forSaleTable    = new BoughtTable(map);
        boughtTable     = new BoughtTable(map);
        selectedTable   = new BoughtTable(map);
        processingTable = new BoughtTable(map);

        selectedTable.setBoughtTable(boughtTable);
        selectedTable.setForSaleTable(forSaleTable);

        boughtTable.setForSaleTable(forSaleTable);
        processingTable.setForSaleTable(forSaleTable);

    }

    /**
     * Fills the bought table from local storage and the for-sale table from built-in data;
     * fetching purchases again is only tried when a stored file exists but could not be read.
     */
    private void setupPayPerTileTables(){

        initTables();

        // normal loading procedure
        boolean result = mapAccess.loadBoughtTable(boughtTable);

        // loading failed although a bought table file exists: fetch the purchases of the map again
        if (result == false && mapAccess.existsBoughtTableFile(map.getMapID())){
            tilePurchaseManager.getTilePurchaseSynchronizer().fetchAllPurchasesOfMap(map.getMapID());
        }

        loadForSaleTable(map.getMapID());
    }


    /**
     * Builds one for-sale table per sub map, joins each of them into the overall for-sale table,
     * and then derives the bought table from the regions the user can access.
     */
    private void setupPayPerRegionTables(){

        initTables();

        regionForSaleTables = new HashMap<>();

        for (int subMapID : map.getSubMapIDs()){
            prepareRegionForSaleTable(subMapID);
        }

        importBoughtRegionData();
    }


    private void prepareRegionForSaleTable(int subMapID){

        // Each region's table comes from mapAccess and is kept in the map under its sub map ID, so
        // later taps can find which region a tile falls in.
        BoughtTable regionForSaleTable = mapAccess.getRegionForSaleTable(map, subMapID);

        regionForSaleTables.put(subMapID, regionForSaleTable);

        forSaleTable.joinTable(regionForSaleTable);

    }

    /**
     * Rebuilds the bought table from scratch: reset, then join the table of each region that
     * mapAccess grants. Example: sub maps 3 and 5 with access only to 5 leave just region 5 as
     * bought. For per-tile maps regionForSaleTables is null and nothing happens.
     */
    public void importBoughtRegionData(){

        if (regionForSaleTables != null){

            // Without this reset, a region whose access was revoked would still show as bought
            // after a refresh.
            boughtTable.resetTable();

            for (int subMapID : regionForSaleTables.keySet()) {
                BoughtTable regionForSaleTable = regionForSaleTables.get(subMapID);

                if (mapAccess.hasAccess(subMapID)) {

                    boughtTable.joinTable(regionForSaleTable);

                }
            }

        }
    }

    /**
     * Only map IDs 6, 7 and 12 get built-in for-sale data; every other map keeps the empty table
     * made by initTables.
     */
    private void loadForSaleTable(int mapID){

        switch(mapID){
            case 6:

                ForSaleTableDataFR.joinForSaleTable(forSaleTable);

                break;
            case 7:

                ForSaleTableDataBE.joinForSaleTable(forSaleTable);

                break;
            case 12:

                ForSaleTableDataGB.joinForSaleTable(forSaleTable);
                break;
            default:
                break;
        }
    }

    // if map has pay per tile
    private boolean shouldPayPerTile(){

        // if subscription then not pay per tile (but if subscription not valid then pay per tile!!)
        if (map.subscriptionPossibility) {

            if (mapAccess.hasValidSubscription(map.getMapID())) {
                // a valid subscription goes first
                TL.v(this, "HAS VALID SUBSCRIPTION" + map.getMapID() );
                return false;
            }
            TL.v(this, "HAS NOT VALID SUBSCRIPTION" + map.getMapID() );
        }

        // if no sub and pay per tile is possible
        if (map.payPerTilePossibility) {
            return true;
        }
        return false;

    }



    // getter/setter
    public BoughtTable  getBoughtTable(){
        return boughtTable;
    }
    public BoughtTable  getSelectedTable(){
        return selectedTable;
    }
    public BoughtTable  getForSaleTable(){
        return forSaleTable;
    }

    public void setDashboard(Dashboard dashboard) {

        this.dashboard = dashboard;

    }

    /**
     * Links the current tables and the map's pay-level limits into the view's purchase layer and
     * its tile manager; if the view has no purchase layer, nothing is linked.
     */
    public void setTileView(TileView tileView){

        this.tileView = tileView;

        PurchaseLayer purchaseLayer = tileView.getPurchaseLayer();

        if (purchaseLayer != null) {
            // link tables
            purchaseLayer.setSelectedTable(this.selectedTable);
            purchaseLayer.setForSaleTable(this.forSaleTable);
            purchaseLayer.setBoughtTable(this.boughtTable);
            purchaseLayer.setProcessingTable(this.processingTable);
            // The tile manager also gets the bought table, so it shares the object the purchase
            // layer uses.
            tileView.tileManager.setBoughtTable(this.boughtTable);


            // set mapProperties
            purchaseLayer.setMaxLevel(map.maxPayLevel);
            purchaseLayer.setMaxPayPerTileLevel(map.maxPayPerTileLevel);
            purchaseLayer.setBaseLevel(map.payPerTileBaseLevel);
            purchaseLayer.setMaxCoveredUnboughtLevel(map.maxCoveredUnboughtLevel);
            purchaseLayer.setRegionForSaleTables(regionForSaleTables);

            // Prices are pushed now, but they may not have arrived yet;
            // didFinishRequestingProducts pushes them again once they do.
            setPurchaseLayerPrizes();
        }
    }

    public TilePurchaseManager  getTilePurchaseManager(){

        return tilePurchaseManager;

    }

    /**
     * Only a tile purchase layer shows per-tile prices; other layer types are left as they are.
     */
    private void setPurchaseLayerPrizes(){

        PurchaseLayer purchaseLayer = tileView.getPurchaseLayer();

        if (purchaseLayer instanceof TilePurchaseLayer) {

            TilePurchaseLayer tilePurchaseLayer = (TilePurchaseLayer) purchaseLayer;

            TL.v(this, "SET DISPLAYED TILE PRIZES: " + tilePurchaseManager.getTileProductPicker().getDisplayedTilePrizes());

            tilePurchaseLayer.setFormattedPrizes(tilePurchaseManager.getTileProductPicker().getDisplayedTilePrizes());
        }
    }


    // select / deselect region / tiles

    public boolean onTap(Point viewPosition, Point displayPosition, int level){

        TL.v(this, "ONtap: " + viewPosition);

        if (isPayingPerTile || isPayingPerRegion) {

            DBPoint xy      = new DBPoint(viewPosition.x, viewPosition.y);

            Tile tile0       = tileForPoint(xy, 0);
            Tile tile       = tileForPoint(xy, level);

            TL.v(this, "TILE 0:" + tile0);
            TL.v(this, "TILE:" + tile);

            if (!boughtTable.isFullySwitchedOnTile(tile0)) {

                TL.v(this, "NOT SWITCHED ON: " + tile0);

                // Taps at levels deeper than maxPayPerTileLevel are not consumed.
                if (level <= map.maxPayPerTileLevel) {

                    if (isPayingPerTile) {
                        return processTileBuySingleTap(xy, tile);
                    } else if (isPayingPerRegion) {

                        return processRegionBuySingleTap(xy, tile0);

                    }

                }

            }
        }
        return false;
    }

    // toggles the selection of the tapped tile
    private boolean processTileBuySingleTap(DBPoint xy, Tile tile){

       if (selectedTable.isFullySwitchedOnTile(tile)){

           selectedTable.switchOffTile(tile);

        } else {

           selectedTable.switchOnTile(tile);

        }

        if (tile.getLevel() >= map.payPerTileBaseLevel) {

            tileView.getPurchaseLayer().requestRenderOfTile(tile);
        }else{
            tileView.getPurchaseLayer().refresh();
        }


        updateDashboardForTilePurchase();

        return true;
    }

    // operates at level = 0 (level is 0 while purchasing region (payPerRegion))
    private boolean processRegionBuySingleTap(DBPoint xy, Tile tile){

        BoughtTable pressedRegionForSaleTable    = null;

        selectedSubMap          = null;

        // find first purchaseable region wherein touched point resides
        TL.v(this, "PRocess region BUY SINGLE TAP" + tile);

        for (int subMapID : regionForSaleTables.keySet()){

            BoughtTable regionForSaleTable = regionForSaleTables.get(subMapID);

            if (regionForSaleTable.isPartlySwitchedOnTile(tile)){
                pressedRegionForSaleTable    = regionForSaleTable;
                selectedSubMap          = map.getSubMaps().get(subMapID);
                break;
            }
        }

        TL.v(this, "SELECTED SUBMAP: " + (selectedSubMap == null ? null : selectedSubMap.getMapID()));


        if (pressedRegionForSaleTable == null){

            return false;

        }else{

            // Tapping a region that is already selected clears the selection; tapping a different
            // one replaces the selection with that region's whole table.
            if (selectedTable.isFullySwitchedOnTile(tile)){

                selectedTable.resetTable();    //  clear selection;
                selectedSubMap = null;

            }else{

                selectedTable.resetTable();
                selectedTable.joinTable(pressedRegionForSaleTable); // update selection

            }

            tileView.getPurchaseLayer().refresh();

            updateDashboardForRegionPurchase();

            return true;
        }
    }

    // clear selection
    public void clearSelection(){

        if (selectedTable != null){
            selectedTable.resetTable();
        }

        PurchaseLayer purchaseLayer = tileView.getPurchaseLayer();

        if (purchaseLayer != null) {
            purchaseLayer.refresh();
        }

        selectedSubMap = null;

        dashboard.setModus(0);

    }


    /**
     * In region mode this expects a region to be selected, since it reads selectedSubMap directly.
     */
    public int  getSelectedMapID(){

        if (isPayingPerRegion){
            return selectedSubMap.getMapID();
        }else{
            return map.getMapID();
        }
    }

    /**
     * Selects a region by ID, as a tap would; an ID that has no for-sale table is ignored and the
     * dashboard is left unchanged.
     */
    public void selectRegionWithID(int subMapID){

        BoughtTable regionForSaleTable = regionForSaleTables.get(subMapID);

        if (regionForSaleTable != null){

            selectedSubMap = map.getSubMaps().get(subMapID);

            if (selectedTable != null){

                selectedTable.resetTable();
                selectedTable.joinTable(regionForSaleTable);

            }

            PurchaseLayer purchaseLayer = tileView.getPurchaseLayer();

            if (purchaseLayer != null) {
                purchaseLayer.refresh();
            }

            updateDashboardForRegionPurchase();

        }
    }


    /**
     * Replaces the current selection with the given tiles; a null or empty list leaves the
     * selection and dashboard untouched.
     */
    public void selectTiles(ArrayList<Tile> tiles){

        if (selectedTable != null && tiles != null && tiles.size() != 0) {
            selectedTable.resetTable();
            for (Tile tile : tiles){
                selectedTable.switchOnTile(tile);
            }

            PurchaseLayer purchaseLayer = tileView.getPurchaseLayer();

            if (purchaseLayer != null) {
                purchaseLayer.refresh();
            }

            updateDashboardForTilePurchase();

        }

    }


    // updates the purchase button of the dashboard
    private void updateDashboardForTilePurchase(){

        if (selectedTable != null){

            int N = selectedTable.numberOfSwitchedOnTiles();

            if (N == 0){

                dashboard.setPurchaseButtonText("");
                dashboard.setModus(0);

            }else{

                dashboard.setModus(1);

                TileProductPicker tileProductPicker = tilePurchaseManager.getTileProductPicker();
                TileProductPickerResult result = tileProductPicker.getTileProductsForNumberOfBaseLevelTiles(N);

                String text;
                String formattedPrize = tileProductPicker.formatPrice(result.getTotalMicroPrize(), result.getCurrencyCode());

                if (formattedPrize == null) {
                    text = String.format(r.getString(R.string.purchaseView_buySelectionFor), "?");
                } else {
                    text = String.format(r.getString(R.string.purchaseView_buySelectionFor), formattedPrize);
                }

                dashboard.setPurchaseButtonText(text);
            }

        }

    }

    /**
     * Shows the selected region's short title, and its price when the product has one formatted;
     * no selection puts the dashboard back into mode 0.
     */
    private void updateDashboardForRegionPurchase(){



        if (selectedSubMap == null) {

            dashboard.setPurchaseButtonText("");
            dashboard.setModus(0);

        } else{

            dashboard.setModus(1);

            MapProduct mapProduct   = mapProducts.getMapProductForMapWithID(selectedSubMap.getMapID());

            String text;
            String formattedPrice   = mapProduct.getFormattedPrice();

            if (formattedPrice == null) {
                text = String.format(r.getString(R.string.mapBuy_buyRegionWithoutPrice), selectedSubMap.getShortTitle(r));
            } else {
                text = String.format(r.getString(R.string.mapBuy_buyRegion), selectedSubMap.getShortTitle(r), formattedPrice);
            }

            dashboard.setPurchaseButtonText(text);
        }
    }


    // Helpers
    private Tile tileForPoint(DBPoint xy, int level){

        int     zoomFactor  = (1 << level);
        int c       = (int) Math.floor(xy.x / (map.tileWidth * zoomFactor));
        int r       = (int) Math.floor(xy.y / (map.tileHeight * zoomFactor));
        return new Tile(c, r, level, map);

    }

    // purchasing tiles or regions
    public void didPressPurchaseButton(){

        if (isPayingPerTile) {

            initiatePurchaseOfSelectedTiles();

        }else if (isPayingPerRegion){

            initiatePurchaseOfSelectedRegion();

        }
    }

    /**
     * Owned items must be known before submitting. If the billing service is missing, the method
     * reconnects and returns, so the user has to press again; the connect callback fetches the
     * items.
     */
    public void initiatePurchaseOfSelectedTiles(){

        TL.v(this, "THREAD " + Thread.currentThread());
        TL.v(this, "selected table switched ON: " + selectedTable.numberOfSwitchedOnTiles());
        TL.v(this, "Bought table switched ON: " + boughtTable.numberOfSwitchedOnTiles());

        if (!didGetPurchasedItems){

            if (googlePlayBillingConnector.getService() == null){
                googlePlayBillingConnector.connect();
                return;
            }else {
                if (!getPurchasedItems()) return;
            }

        }


        // Result 0 means the submission was accepted: the selection is cleared and the tiles,
        // layer and view are redrawn so the new state shows.
        int result = tilePurchaseManager.submitPurchaseOfSelectedTable(selectedTable);


        if (result == 0){

            selectedTable.resetTable();
            TL.v(this, "selected table switched ON: " + selectedTable.numberOfSwitchedOnTiles());
            dashboard.setModus(0);

            tileView.tileManager.refresh();
            PurchaseLayer purchaseLayer = tileView.getPurchaseLayer();

            if (purchaseLayer != null) {
                purchaseLayer.refresh();
            }

            tileView.invalidate();

        }else{

            switch(result) {

                // Code 8 shows the free-tiles hint and returns early, so no failure message is
                // shown.
                case 8:

                    showFreeBaseLevelTilesLeftMessage(selectedTable);
                    return;

                case 11:

                    // Code 11 reconnects first and then still shows the generic failure message
                    // below.
                    googlePlayBillingConnector.connect();    // reconnecting also requests the product prizes
                    break;

                default:
                    break;
            }

            showPurchaseSubmitFailureMessage(result);       // listener will also show appropriate message

        }
    }

    /**
     * Chooses the singular or plural message from the free base-level tile count the picker
     * reports for the selection size; both messages quote the price of a single tile.
     */
    public void showFreeBaseLevelTilesLeftMessage(BoughtTable selectedTable){

        TileProductPickerResult result = tilePurchaseManager.getTileProductPicker().getTileProductsForNumberOfBaseLevelTiles(selectedTable.numberOfSwitchedOnTiles());

        String message;

        if (result.getNumberOfFreeBaseLevelTiles() == 1){

            message     = r.getString(R.string.purchaseView_addOneBlockFree, 1, tilePurchaseManager.getTileProductPicker().getDisplayedTilePrize(1));

        } else {

             message     = r.getString(R.string.purchaseView_addMoreBlocksFree, result.getNumberOfFreeBaseLevelTiles(), tilePurchaseManager.getTileProductPicker().getDisplayedTilePrize(1));
        }
        purchaseManagerListener.purchaseManagerShowMessage(message, 8);


    }


    /**
     * Returns false when the map has no product or when no purchaser exists yet; the purchaser is
     * only created once billing has connected.
     */
    public boolean initiatePurchaseOfMapWithID(int mapID){

        MapProduct mapProduct = mapProducts.getMapProductForMapWithID(mapID);

        if (mapProduct != null && itemPurchaser != null){

            PurchaseRequest purchaseRequest = new PurchaseRequest(mapProduct, "");

            return itemPurchaser.purchase(purchaseRequest);

        }else{

            return false;
        }
    }


    public void initiatePurchaseOfSelectedRegion(){

        if (selectedSubMap != null) {

            initiatePurchaseOfMapWithID(selectedSubMap.getMapID());

        }
    }

    /**
     * Looks up the product by map and duration; it fails in the same two cases as a map purchase.
     */
    public boolean initiatePurchaseOfSubscription(int mapID, SubscriptionProduct.SubscriptionDuration duration){

        SubscriptionProduct subscriptionProduct = mapProducts.getSubscriptionProductForMapWithID(mapID, duration);

        TL.v(this, "INITIATE SUB PURCHASE: " + subscriptionProduct);

        if (subscriptionProduct != null && itemPurchaser != null){

            PurchaseRequest purchaseRequest = new PurchaseRequest(subscriptionProduct, "");
            return itemPurchaser.purchase(purchaseRequest);
        }else{

            return false;

        }
    }

    // RESPONDER

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 1001321){

            if (data == null) {

                return;

            }

            int     responseCode    = data.getIntExtra("RESPONSE_CODE", -1);
            String  purchaseData    = data.getStringExtra("INAPP_PURCHASE_DATA");   // json data
            String  purchaseSignature     = data.getStringExtra("INAPP_DATA_SIGNATURE");

            TL.v(this, "PURCHASEMANAGER ON ACTIVITY");
            TL.v(this, "RESPONSE CODE: " +responseCode );
            TL.v(this, "PURCHASE DATA: " +purchaseData );
            TL.v(this, "RESULT CODE: " +resultCode );
            TL.v(this, "DATA:" + data.getExtras());

            PurchasedItem purchasedItem = new PurchasedItem();
            purchasedItem.setWithJSONString(purchaseData);

            purchasedItem.setSignature(purchaseSignature);

            // a response code of 0 means the purchase succeeded
            if (responseCode != 0){

                if (purchaseManagerListener != null) purchaseManagerListener.didFailPurchasing(purchasedItem);
                return;
            }


            MapProduct mapProduct   = this.mapProducts.getMapProductWithSKU(purchasedItem.getSKU());

            if (mapProduct != null) {

                didPurchaseFullMap(mapProduct, purchasedItem);

            }else{

                TileProduct tileProduct = this.mapProducts.getTileProductWithSKU(purchasedItem.getSKU());

                if (tileProduct != null){

                    didPurchaseTiles(tileProduct, purchasedItem);

                }else {

                    SubscriptionProduct subscriptionProduct = this.mapProducts.getSubscriptionProductWithSKU(purchasedItem.getSKU());

                    if (subscriptionProduct != null) {

                        didPurchaseSubscription(subscriptionProduct, purchasedItem);

                    }
                }
            }

            // Reached for every successful response, including a SKU that matched none of the
            // three product kinds.
            if (purchaseManagerListener != null) purchaseManagerListener.didPurchase(purchasedItem);    // means a purchase is registered
        }
    }


    /**
     * Grants access to the bought map. In region mode it also clears the selection, since that
     * region is now owned. It then switches to that map and starts the main activity again.
     */
    public void didPurchaseFullMap(MapProduct mapProduct, PurchasedItem purchasedItem){


        if (mapProduct != null){

            int mapid = mapProduct.getMapID();

            mapAccess.grantAccess(mapid);

            if (map.payPerRegionPossibility){

                selectedTable.resetTable();
                PurchaseLayer purchaseLayer = tileView.getPurchaseLayer();

                if (purchaseLayer != null) {
                    purchaseLayer.refresh();
                }

                dashboard.setModus(0);

            }

            purchaseManagerListener.purchaseManagerShouldChangeToMapWithID(mapid);
            MainActivity.startMainActivity(activity);
        }

    }

    /**
     * Grants the subscription and then switches to and restarts on that map, like a full map
     * purchase.
     */
    public void didPurchaseSubscription(SubscriptionProduct subscriptionProduct, PurchasedItem purchasedItem){

        int mapID = subscriptionProduct.getMapID();

        mapAccess.grantSubscription(mapID);

        purchaseManagerListener.purchaseManagerShouldChangeToMapWithID(mapID);

        MainActivity.startMainActivity(activity);

    }


    /**
     * Tile delivery is left to the tile purchase manager, which reports back through
     * didProvideTiles or didFailProvidingTiles.
     */
    public void didPurchaseTiles(TileProduct tileProduct, PurchasedItem purchasedItem){

        TL.v(this, "DID Purchase tiles: " + purchasedItem);

        tilePurchaseManager.didPurchaseTiles(tileProduct, purchasedItem);

    }


    // BILLING

    public boolean getPurchasedItems() {

        boolean didGetItems;

        IInAppBillingService     mService  = googlePlayBillingConnector.getService();

        if (mService == null){

            didGetItems = false;

        } else{

            PurchasedItemGetter purchasedItemGetter   = new PurchasedItemGetter(activity, mService, mapProducts, mapAccess, this, preferences);

            didGetItems     = purchasedItemGetter.getOwnedItems();

            if (didGetItems){

                checkAccessOfCurrentMap();
                didGetPurchasedItems = true;
            }

        }

        return didGetItems;

    }

    public boolean didGetPurchasedItems(){ return didGetPurchasedItems; }


    /**
     * Passes the new activity on to the purchaser when one exists, so purchase flows start from
     * the current activity.
     */
    public void setActivity(Activity activity){

        this.activity = activity;

        if (itemPurchaser != null){
            itemPurchaser.setActivity(activity);
        }
    }


    /**
     * Requests prices for every known SKU; the requester reports back through
     * didFinishRequestingProducts. Without a service nothing is requested.
     */
    public void getProductPrizes(){

        IInAppBillingService     mService  = googlePlayBillingConnector.getService();

        if (mService != null){

            ProductRequester productRequester   = new ProductRequester(activity, mService, mapProducts, this);
            productRequester.execute(mapProducts.getSKUList());

        }

    }

    //GooglePlayBillingConnectorListener
    @Override
    public void googlePlayBillingDidConnect(IInAppBillingService service) {
        TL.v(this, "GOOGLE PLAY BILLING CONNECTOR DID CONNECT TO IAP BILLING SERVICE");
        getPurchasedItems();
        getProductPrizes();
        itemPurchaser = new ItemPurchaser(activity, service, mapProducts);
        tilePurchaseManager.setItemPurchaser(itemPurchaser);

        tilePurchaseManager.synchronizeAllTilePurchases();
    }

    @Override
    public void googlePlayBillingDidFailConnecting (){}

    /**
     * Region maps first rebuild their bought table from current access. If the current map is no
     * longer accessible, the listener is told to switch to map ID 2.
     */
    private void checkAccessOfCurrentMap() {

        try {


            if (isPayingPerRegion) {

                importBoughtRegionData();
            }

            int currentMapID = map.getMapID();

            if (!mapAccess.hasAccess(currentMapID)) {
                // lost access or never had access
                purchaseManagerListener.purchaseManagerShouldChangeToMapWithID(2);
            }
        } catch (Exception e){
        }


    }


    /**
     * Ends the billing connection made in the constructor.
     */
    public void onDestroy(){

        googlePlayBillingConnector.deconnect();

    }

    // TilePurchaseManagerListener

    @Override
    public void didProvideTiles(TileProduct tileProduct, PurchasedItem purchasedItem) {

        refreshBoughtTableIfNecessary(tileProduct.getMapID());
    }

    @Override
    public void didFailProvidingTiles(TileProduct tileProduct, PurchasedItem purchasedItem, int reason) {

        TL.v(this, "COULD NOT PROVIDE TILES for Product: " + tileProduct + " item: " + purchasedItem + "FOR REASON: " + reason);

    }

    @Override
    public void didSubmitPurchaseRequest(PurchaseRequest purchaseRequest) {
    }

    @Override
    public void didUpdateBoughtTable(int mapID) {

        refreshBoughtTableIfNecessary(mapID);
    }


    /**
     * Reloads into the same boughtTable object, so the references held by the purchase layer and
     * tile manager stay valid; other map IDs are ignored.
     */
    public void refreshBoughtTableIfNecessary(int mapID){

        if (mapID == map.getMapID()){

            mapAccess.loadBoughtTable(boughtTable);

            if (tileView != null && tileView.tileManager != null) {
                tileView.tileManager.refresh();

                PurchaseLayer purchaseLayer = tileView.getPurchaseLayer();

                if (purchaseLayer != null) {
                    purchaseLayer.refresh();
                }

                tileView.invalidate();
            }


        }
    }

    /**
     * Turns a result code into a message with the code appended. Example: 19 gives the server
     * error text followed by " (19)"; unknown codes get the generic error text.
     */
    public void showPurchaseSubmitFailureMessage(int resultCode){

        int messageResourceID;

        switch (resultCode) {

            case 18:

                messageResourceID = R.string.general_no_internet;

                break;

            case 19:

                messageResourceID = R.string.general_ServerError;
                break;

            case 13:

                messageResourceID = R.string.general_NetworkError;
                break;

            default:
                messageResourceID = R.string.general_UnknownError;
                break;

        }

        String message = r.getString(messageResourceID) + " (" + resultCode + ")";

        purchaseManagerListener.purchaseManagerShowMessage(message, resultCode);
    }


    @Override
    public void didFailSubmittingPurchaseRequest(PurchaseRequest purchaseRequest, int httpresultcode) {

        getPurchasedItems();

        showPurchaseSubmitFailureMessage(httpresultcode);

    }


// PurchasedItemGetterListener


    @Override
    public void purchasedItemGetterFoundUnconsumedConsumableTileProduct(TileProduct tileProduct, PurchasedItem item) {

        didGetPurchasedItems = true;
        tilePurchaseManager.didPurchaseTiles(tileProduct, item);
    }

    @Override
    public void purchasedItemGetterFoundUnprovidedInitialTileProduct(TileProduct tileProduct, PurchasedItem item) {

        TL.v(this, "DID FOUND UNPROVIDED INITIAL TILE PRODUCT: " + item + " CHECKING");
        didGetPurchasedItems = true;
        tilePurchaseManager.getTilePurchaseSynchronizer().checkIfPurchaseIsStored(tileProduct, item);

    }

//ProductRequesterListener
    @Override
    public void didFinishRequestingProducts() {

        if (isPayingPerTile){

            tilePurchaseManager.getTileProductPicker().setDisplayedTilePrizes();
            setPurchaseLayerPrizes();
            tileView.refresh();

        }
    }
}
