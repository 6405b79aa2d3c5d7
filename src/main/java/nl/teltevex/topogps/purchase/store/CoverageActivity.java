/*
 * Looks up the map by the int ID in the launching intent, then decodes the asset file that map
 * names and shows it in the layout's image view. The action bar's up button closes the screen like
 * the back key.
 */
package nl.teltevex.topogps.purchase.store;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import java.io.InputStream;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;

/**
 * Shows the coverage image (an asset) of the map given by the map ID extra, as opened from the
 * coverage row of MapBuyActivity.
 */
public class CoverageActivity extends Activity
{
    public static final String MAP_ID_KEY = "mapIDKey";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coverage);

        // An intent without the extra gives -1.
        BaseMap map = MapSelector.getMapWithID(getIntent().getIntExtra(MAP_ID_KEY, -1), false);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.general_Coverage));

        String filename = map.getCoverageImageFilename();
        // A map with no coverage file name leaves the image view empty.
        if (filename != null)
        {
            // The stream is closed automatically; any failure to open or decode is printed and the
            // screen stays without an image.
            try (InputStream inputStream = getAssets().open(filename))
            {
                ImageView imageView = (ImageView) findViewById(R.id.coverage_imageview);
                imageView.setImageBitmap(BitmapFactory.decodeStream(inputStream));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
