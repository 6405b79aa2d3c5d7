/*
 * Builds an export settings table with three parts: a switch for compressing exported data with a
 * footer that explains the chosen format, two sliders for the maximum map screenshot width and
 * height, and a switch for downloading map tiles over cellular data. onCreate must run createRows
 * before fillRows, because fillRows adds those row fields to items and sets the sliders from
 * preferences. The compression switch and the sliders reach preferences only through saveState.
 * The cellular switch writes its preference at once and also updates the network connection.
 */
package nl.teltevex.topogps.settings;

import android.app.ActionBar;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.SectionFooterRow;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitlePixelSliderRow;
import nl.teltevex.topogps.table.TitleSwitchRow;
import nl.teltevex.topogps.tools.functional.FList;

public class ExportSettingsActivity extends TableRowActivity
{
    /**
     * Created in onCreate before the rows, which read and write it from then on.
     */
    @Nullable
    private Preferences preferences;
    /**
     * These are the rows the adapter shows. fillRows clears and rebuilds the list, so the adapter
     * must be told with notifyDataSetChanged after a refill.
     */
    private @NonNull
    ArrayList<TableRow> items = new ArrayList<>();

    @Nullable
    private SectionFooterRow compressionFooterRow;
    @Nullable
    private TitleSwitchRow compressionRow;
    @Nullable
    private TitleSwitchRow tileDownloadRow;

    private @NonNull FList<Integer> allowedSliderValues = new FList<>();
    @Nullable
    private TitlePixelSliderRow screenshotWidthSliderRow;
    @Nullable
    private TitlePixelSliderRow screenshotHeightSliderRow;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        preferences = new Preferences(this);
        createRows();
        fillRows();
        setupActionBarWithTitleResourceID(R.string.settings_ExportTitle);
        setupListAdapterWithItems(items);
    }

    /**
     * Does nothing when the activity has no action bar.
     */
    protected void setupActionBarWithTitleResourceID(int titleResourceID)
    {
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
        {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(r.getString(titleResourceID));
            actionBar.show();
        }
    }
    protected void setupListAdapterWithItems(@NonNull ArrayList<TableRow> items)
    {
        adapter = new TableAdapter(this, items);
        adapter.setAllEnabled(true);

        setListAdapter(adapter);

        getListView().setBackgroundColor(Color.WHITE);
    }
    private void createRows() {

        setupSliderRows();

        // These rows use -1 as their ID, and each switch has its own listener, so no ID is needed
        // to tell them apart.
        compressionRow = new TitleSwitchRow(gs(R.string.settings_CompressData), preferences.getShouldCompressExportedData(), -1);
        // Starts with an empty text, which updateCompressionFooterRow replaces in fillRows and on
        // every toggle.
        compressionFooterRow = new SectionFooterRow("");
        // A toggle only rewrites the footer; the switch state itself is saved later by saveState.
        compressionRow.setSwitchRowListener((isChecked, rowID) -> updateCompressionFooterRow());

        tileDownloadRow = new TitleSwitchRow(r.getString(R.string.cache_use_cellular_network), preferences.getAllowCellularTileDownload(), -1);
        // The network connection takes the inverse flag: allowing cellular means not Wi-Fi only.
        tileDownloadRow.setSwitchRowListener((isChecked, rowID) -> {
            preferences.setAllowCellularTileDownloading(isChecked);
            application.networkConnection.setDownloadViaWifiOnly(!isChecked);
        });
    }

    private void setupSliderRows() {
        // Both sliders share these steps. A stored size that falls between steps is shown at the
        // nearest one, so 520 becomes 512.
        int[] allowedSliderValuesArray = new int[]{300, 350, 400, 450, 500, 512, 550, 600, 650, 700, 750, 768, 800, 850, 900, 950, 1000, 1024, 1100, 1200, 1300, 1400, 1500, 1536, 1600, 1800, 2000, 2048, 2500, 3000};
        screenshotWidthSliderRow = new TitlePixelSliderRow(displayProperties, r.getString(R.string.general_Width), -1, allowedSliderValuesArray);
        screenshotHeightSliderRow = new TitlePixelSliderRow(displayProperties, r.getString(R.string.general_Height), -1, allowedSliderValuesArray);
    }

    private void updateCompressionFooterRow()
    {
        // Returns quietly if called before createRows has made both rows.
        if (compressionFooterRow == null) return;
        if (compressionRow == null) return;

        String newFooterRowDescription = getCompressionFooterRowDescription(compressionRow.getSwitchState());
        compressionFooterRow.setDescription(newFooterRowDescription);
    }
    @NonNull
    private String getCompressionFooterRowDescription(boolean shouldCompress)
    {
        if (shouldCompress)
        {
            return gs(R.string.settings_recommended) + " " + gs(R.string.settings_FormatZip) + " " + gs(R.string.settings_ZipFotos);
        }
        else
        {
            return gs(R.string.settings_FormatGPX);
        }
    }

    private void fillRows()
    {
        // Clearing first keeps the rows from appearing twice when fillRows runs again, as it does
        // in reloadRows.
        items.clear();

        items.add(compressionRow);
        // Sets the footer text from the current switch state before the footer is shown.
        updateCompressionFooterRow();
        items.add(compressionFooterRow);

        items.add(new SectionHeaderRow(gs(R.string.share_MapDimensions)));
        screenshotWidthSliderRow.setPixels(preferences.getMaxMapScreenshotWidth());
        screenshotHeightSliderRow.setPixels(preferences.getMaxMapScreenshotHeight());
        items.add(screenshotWidthSliderRow);
        items.add(screenshotHeightSliderRow);
        // Runs after the two sliders are added and before the later rows, so only the rows already
        // in items are aligned; the spacing is 5 points converted to pixels.
        KeyValueRow.alignKeyRows(items, displayProperties.pointsToPixels(5));
        items.add(new SectionFooterRow(r.getString(R.string.share_MapDimensionsInfo)));

        items.add(new SectionHeaderRow(r.getString(R.string.settings_Map_tiles)));
        items.add(tileDownloadRow);
    }

    private void reloadRows()
    {
        // Saves first, because fillRows resets the sliders from preferences and would otherwise
        // discard slider moves not yet stored.
        saveState();
        fillRows();

        adapter.notifyDataSetChanged();
    }

    private void saveState() {
        // Each null check returns early, so a missing height slider also skips saving width and
        // compression; any exception is caught and ignored.
        try
        {
            if (screenshotHeightSliderRow == null) return;
            preferences.setMaxMapscreenshotHeight(screenshotHeightSliderRow.getPixels());
            if (screenshotWidthSliderRow == null) return;
            preferences.setMaxMapscreenshotWidth(screenshotWidthSliderRow.getPixels());
            if (compressionRow == null) return;
            preferences.setShouldCompressExportedData(compressionRow.getSwitchState());
        }
        catch (Exception e)
        {

        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Pausing is when the slider positions and the compression switch are written to
        // preferences.
        saveState();
    }
}
