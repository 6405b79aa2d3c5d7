/*
 * Shows a two-section list of maps and folders: the items the user has purchased and the items
 * still in the store. The full catalogue is built once in onCreate, with price subtitles taken
 * from MapProducts, sorted by title, and kept both in a list and in a map keyed by object ID. Each
 * onResume reads the folder LID extra, picks the items in that folder, splits them by purchase
 * state and rebuilds the rows. Tapping a folder starts a new instance for that folder, tapping a
 * purchased map switches to it, and tapping any other map opens MapBuyActivity.
 */
package nl.teltevex.topogps.purchase.store;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.folder.FolderItem;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.purchase.inapp.products.MapProducts;
import nl.teltevex.topogps.purchase.inapp.products.SubscriptionProduct;
import nl.teltevex.topogps.purchase.inapp.products.TileProduct;
import nl.teltevex.topogps.table.OnAboutClickListener;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleAboutRow;
import nl.teltevex.topogps.table.TitleRow;
import nl.teltevex.topogps.table.TitleSubTitleAboutRow;

public class MapSelectorActivity extends TableRowActivity implements OnAboutClickListener
{
    /**
     * Intent extra naming the folder whose items are listed; when absent it reads as 0, which is
     * the folderLID of every top-level item.
     */
    public static final String FOLDER_LID = "folderLID";
    public static final String SELECTED_MAP_ID = "selectedMap";

    private ArrayList<FolderItem>                   folderItems;            // List of new map selector items (can be i.e. folders).
    private HashMap<Integer,FolderItem>             folderItemHashMap;      // List of new map selector items (can be i.e. folders).
    /**
     * Items of the shown folder split by hasPurchased; both lists are replaced on every onResume
     * and then read by createRows.
     */
    private ArrayList<FolderItem>                   accessibleMaps;
    private ArrayList<FolderItem>                   toBeBoughtMaps;
    private MapProducts                             mapProducts;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Products must be loaded before createFolderItems, because addFolderItem reads each
        // subtitle's prices from them.
        mapProducts = application.purchaseManager.getMapProducts();
        createFolderItems();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // For example, the Germany folder is opened with LID 14, so only items 1405, 1402, 1401
        // and 1403 appear; without the extra, the value 0 lists the top-level items.
        int folderID = getIntent().getIntExtra(FOLDER_LID,0);
        // Done here rather than in onCreate, so a purchase made in MapBuyActivity moves the map
        // into the purchases section when the user returns.
        createAccessibleAndToBeBoughtFolderItems(folderID);
        createRows();
    }


    /* ===========================================================================================
    * OnRestart
    * ===========================================================================================
    */
    @Override
    protected void onRestart()
    {
        super.onRestart();
        // Reset background color
        for (TableRow tableRow : rows)
        {
            tableRow.setBackgroundColor(Color.WHITE);
        }
    }

    /* ===========================================================================================
    * Handle user interaction: list view interaction
    * ===========================================================================================
    */
    @Override
    protected void onListItemClick(ListView l, View v, int position, long id)
    {
        // The id is cast to int and used as a key of folderItemHashMap, which addFolderItem fills
        // by object ID; negative ids are ignored.
        if (id >= 0)
        {
            int selectedMapID = (int)id;
            // Mark row as clicked
            v.setBackgroundColor(0x6633b5e5);
            // Get folderItem related to selected map
            FolderItem folderItem = folderItemHashMap.get(selectedMapID);
            TL.v(this,"DID Select folderitem: " + folderItem);
            if (folderItem != null)
            {
                if (folderItem.isFolder())
                {
                    // Open folder
                    openFolderWithLID(folderItem.getLID());
                }
                else
                {
                    if (application.mapAccess.hasPurchased(selectedMapID))
                    {
                        // Change map
                        openMap(selectedMapID);
                    }
                    else
                    {
                        // Show purchase screen
                        openMapInfo(selectedMapID);
                    }
                }
            }
        }
    }

    /**
     * Called by the about button of map rows, so it opens the buy screen for purchased and
     * unpurchased maps alike, because addRowForFolderItem gives every non-folder row this
     * listener.
     */
    @Override
    public void didClickOnAboutButtonWithID(long ID)
    {
        openMapInfo((int)ID);
    }

    private void openMap(int mapIDKey)
    {
        application.mapManager.changeMap(mapIDKey,true);
        finish();
        MainActivity.startMainActivity(this);
    }

    private void openFolderWithLID(int LID)
    {
        // Starts a fresh instance of this activity; it builds its own catalogue in onCreate and
        // lists only the items whose folderLID equals the LID passed here.
        Intent intent = new Intent(this, MapSelectorActivity.class);
        intent.putExtra(FOLDER_LID,LID);
        startActivity(intent);
    }

    private void openMapInfo(int ID)
    {
        Intent i = new Intent(this,MapBuyActivity.class);
        i.putExtra("mapIDKey",ID);
        startActivity(i);
    }

    /* ===========================================================================================
    * Map selector items: specification
    * ===========================================================================================
    */
    private void createFolderItems()
    {
        // Both collections are filled by addFolderItem: the list keeps display order, and the map
        // gives lookup by object ID when a row is clicked.
        folderItems = new ArrayList<>();
        folderItemHashMap = new HashMap<>();

        // Add folder items
        addFolderItem(0, R.string.mapNL_TOPO_name,false, 0);
        addFolderItem(2, R.string.mapMQOSM_name,false, 0);
        addFolderItem(8, R.string.mapDK_TOPO_name,false, 0);

        addFolderItem(10, R.string.mapFI_TOPO_name,false, 0);
        addFolderItem(11, R.string.mapNO_TOPO_name,false, 0);
        addFolderItem(5, R.string.mapNZ_TOPO_name,false, 0);
        addFolderItem(12, R.string.mapUK_TOPO_name,false, 0);


        addFolderItem(6, R.string.mapFR_TOPO_name,false, 0);
        addFolderItem(7, R.string.mapBE_TOPO_name,false, 0);
        addFolderItem(13, R.string.mapSE_TOPO_name,false, 0);

        // Only item 14 is a folder; the four items after it pass 14 as folderLID, so they appear
        // only once that folder is opened.
        addFolderItem(14, R.string.mapDE_TOPO_name,true, 0);
        addFolderItem(1405, R.string.mapDE_BY_TOPO_name,false, 14);
        addFolderItem(1402, R.string.mapDE_NS_TOPO_name,false, 14);
        addFolderItem(1401, R.string.mapDE_NW_TOPO_name,false, 14);
        addFolderItem(1403, R.string.mapDE_RP_TOPO_name,false, 14);

        // Sorting uses the localized titles, so the order follows the resource strings; afterwards
        // the item with LID 2 is placed at the top.
        sortFolderItemsAlphabetically();
        moveToFront(2);
        moveToFront(2);
    }


    /**
     * Builds one item and chooses its subtitle in up to three steps, each replacing or extending
     * the previous one. An unpurchased map that has a map product gets that product's price. If
     * tile products exist, the subtitle becomes an area plus the last tile product's price, e.g.
     * "64 km²: <price>", or "36 km²" for ID 7. If a one-year subscription exists, an active one
     * replaces the subtitle with the active-subscription text; otherwise ", 1 <year>: <price>" is
     * appended.
     */
    private void addFolderItem(int objectID, int titleID, boolean isFolder, int folderLID)
    {
        FolderItem folderItem = new FolderItem(isFolder);
        String title = r.getString(titleID);
        folderItem.setTitle(title);
        folderItem.setLID(objectID);
        folderItem.setFolderLID(folderLID);
        if (!application.mapAccess.hasPurchased(objectID) &&  mapProducts.getMapProductForMapWithID(objectID) != null)
        {
            folderItem.setSubTitle(mapProducts.getFormattedPriceForMapProductWithID(objectID));
        }

        ArrayList<TileProduct> tileProducts = mapProducts.getTileProductsForMapWithID(objectID);
        if (tileProducts != null && tileProducts.size() > 0)
        {
            // The last entry of the tile product list supplies the price that is shown.
            String price = tileProducts.get(tileProducts.size() - 1).getFormattedPrice();
            if (price != null)
            {
                String area = "64 km\u00B2";
                if (objectID == 7)
                {
                    area = "36 km\u00B2";
                }
                folderItem.setSubTitle(area + ": " + price);
            }
        }
        // Add subscribe product for one year, if exists
        SubscriptionProduct subscriptionProduct
                = mapProducts.getSubscriptionProductForMapWithID(objectID, SubscriptionProduct.SubscriptionDuration.ONE_YEAR);
        if (subscriptionProduct != null)
        {
            if (application.mapAccess.hasValidSubscription(objectID))
            {
                folderItem.setSubTitle(r.getString(R.string.mapBuy_activeSubscription));
            }
            else
            {
                String price = subscriptionProduct.getFormattedPrice();
                if (price != null)
                {
                    folderItem.setSubTitle(folderItem.getSubTitle() + ", 1 " + r.getString(R.string.mapSelector_year) + ": " + price);
                }
            }
        }

        // Add new item
        folderItems.add(folderItem);
        // A repeated object ID would add a second list entry but replace the map entry, so a click
        // on either row would resolve to the later item.
        folderItemHashMap.put(objectID,folderItem);
    }

    /**
     * Linear scan that keeps catalogue order, so the sorted order from createFolderItems carries
     * into each section.
     */
    private ArrayList<FolderItem> getFolderItemsWithFolderLID(int folderLID)
    {
        ArrayList<FolderItem> folderItemsInFolder = new ArrayList<>();

        for (FolderItem folderItem : folderItems)
        {
            if (folderItem.getFolderLID() == folderLID)
            {
                folderItemsInFolder.add(folderItem);
            }
        }
        return folderItemsInFolder;
    }

    /**
     * The argument is compared with each item's LID, not used as a position; every match is
     * removed and reinserted at index 0, and the loop continues from the next index.
     */
    private void moveToFront(int index)
    {
        for (int i=0;i<folderItems.size();i++)
        {
            FolderItem folderItem = folderItems.get(i);
            if (folderItem.getLID() == index)
            {
                folderItems.remove(i);
                folderItems.add(0,folderItem);
            }
        }
    }


    /* ===========================================================================================
    * Create rows
    * ===========================================================================================
    */
    private void createAccessibleAndToBeBoughtFolderItems(int folderLID)
    {
        // This local list shadows the folderItems field, which keeps the whole catalogue.
        ArrayList<FolderItem> folderItems = getFolderItemsWithFolderLID(folderLID);
        accessibleMaps = new ArrayList<>();
        toBeBoughtMaps = new ArrayList<>();
        for (FolderItem folderItem : folderItems)
        {
            if (application.mapAccess.hasPurchased(folderItem.getLID()))
            {
                accessibleMaps.add(folderItem);
            }
            else
            {
                toBeBoughtMaps.add(folderItem);
            }
        }
    }

    protected void createRows()
    {
        // Cleared first because onResume calls this on every return; without it the sections would
        // be appended again.
        rows.clear();
        // An empty section gets no header, so a folder with nothing purchased shows only the store
        // section.
        if (accessibleMaps.size() > 0)
        {
            addRowsWithHeader(accessibleMaps, R.string.mapSelector_purchases);
        }

        // List items to be bought:
        if (toBeBoughtMaps.size() > 0)
        {
            addRowsWithHeader(toBeBoughtMaps, R.string.mapSelector_store);
        }

        adapter.notifyDataSetChanged();
    }


    private void addRowsWithHeader(ArrayList<FolderItem> folderItems, int resourceID)
    {
        // The header goes in before its items, so the rows run: header, its items, next header,
        // its items.
        SectionHeaderRow boughtHeader = new SectionHeaderRow(r.getString(resourceID));
        boughtHeader.setBackgroundColor(0x00000000);
        rows.add(boughtHeader);
        for (FolderItem folderItem : folderItems)
        {
            addRowForFolderItem(folderItem);
        }
    }

    private void addRowForFolderItem(FolderItem folderItem)
    {
        // Folder rows have no about button and only open the folder on tap; map rows register this
        // activity as the about listener and pass the LID as the row id.
        if (folderItem.isFolder())
        {
            // Add title row (tapping on the title row will take you to the map lid).
            rows.add(new TitleRow(folderItem.getTitle(),folderItem.getLID()));
        }
        else
        {
            if (folderItem.getSubTitle() != null)
            {
                // Add titleRow with subtitle
                rows.add(new TitleSubTitleAboutRow(folderItem.getTitle(),folderItem.getSubTitle(),this,folderItem.getLID()));
            }
            else
            {
                // Add titleRow without subtitle
                rows.add(new TitleAboutRow(folderItem.getTitle(),this,folderItem.getLID()));
            }
        }
    }


    /* ===========================================================================================
    * Sorting
    * ===========================================================================================
    */
    private void sortFolderItemsAlphabetically()
    {
        Collections.sort(folderItems, new Comparator<FolderItem>()
        {
            @Override
            public int compare(FolderItem lhs, FolderItem rhs)
            {
                // Case-sensitive String.compareTo, so uppercase letters sort before lowercase
                // ones.
                return lhs.getTitle().compareTo(rhs.getTitle());
            }
        });
    }

}
