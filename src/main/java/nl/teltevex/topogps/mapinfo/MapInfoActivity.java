/*
 * Hosts the map information screen as swipeable tabs for the map whose ID arrives in the intent. A
 * credits tab is always added, a legend tab when the map has a level-0 legend file, and a feedback
 * tab only for map ID 0. Titles and fragments are filled in step and read by the pager adapter.
 * The credits and legend fragments read the map ID from this activity's intent themselves. The
 * selected tab index is saved to preferences on pause and restored in onCreate.
 */
package nl.teltevex.topogps.mapinfo;

import android.app.ActionBar;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.SlidingTabLayout;

public class MapInfoActivity extends FragmentActivity {

    /**
     * These keys are shared with the tab fragments for intent extras and saved state.
     */
    public static final String MAP_ID_KEY = "mapID";
    public static final String MAP_LEVEL_KEY = "mapLevel";


    private ActionBar actionBar;

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabLayout;


    /**
     * These are parallel lists: entry i of titles names fragment i, so the two must be added
     * together.
     */
    private ArrayList<String> titles;
    private ArrayList<Fragment> fragments;
    private CustomPagerAdapter adapter;

    private Resources r;
    private Preferences preferences;

    private int mapID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        r = getResources();
        TopoGPSApplication application = (TopoGPSApplication) getApplication();
        preferences = application.preferences;
        // Applies the orientation stored in preferences before the layout is set.
        setRequestedOrientation(application.preferences.getDisplayOrientation());


        setContentView(R.layout.pager_tab_strip);

        adapter = new CustomPagerAdapter(getSupportFragmentManager(), this);

        actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);


        mapID = getIntent().getIntExtra(MAP_ID_KEY, -1);


        // Zet de pagina en tab titels.

        titles = new ArrayList<>();
        fragments = new ArrayList<>();

        // Publisher page
        String copyrightTitle = r.getString(R.string.mapCopyright_title);
        titles.add(copyrightTitle);
        fragments.add(new CopyrightFragment());


        // Legend, only when the map has a legend file
        BaseMap map = MapSelector.getMapWithID(mapID);
        // Only level 0 is checked here; a null filename means the legend tab is left out.
        if (map.legendFilename(0)!=null) {
            String legendTitle = r.getString(R.string.mapLegend_title);
            titles.add(legendTitle);
            LegendFragment legendFragment = new LegendFragment();
            fragments.add(legendFragment);
        }

        // Map Error formulier toevoegen indien het de overzichtskaart is.
        if (mapID == 0) {
            String mapFeedBackTitle = r.getString(R.string.mapFeedback_title_short);
            titles.add(mapFeedBackTitle);
            fragments.add(new MapErrorFragment());
        }

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(adapter);

        // Give the SlidingTabLayout the ViewPager after the ViewPager has its adapter
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setTextColor(ContextCompat.getColor(this, R.color.text_tabbar));
        mSlidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.tabbar_indicator));

        mSlidingTabLayout.setViewPager(mViewPager);


        int numberTabs = titles.size();

        // The modulo keeps a stored index valid when this map has fewer tabs. For example, a
        // stored 2 with two tabs opens tab 0. The credits tab is always added, so the count is
        // never 0.
        mViewPager.setCurrentItem(preferences.getSelectedMapInfoTabIndex()%numberTabs, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved on every pause, so the next map info screen opens on the same tab index.
        int index = mViewPager.getCurrentItem();
        preferences.setSelectedMapInfoTabIndex(index);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean rCode = false;
        switch (item.getItemId()) {
            // The action bar's up arrow acts like back; every other item returns false.
            case android.R.id.home:
                onBackPressed();
                rCode = true;
                break;
        }

        return rCode;
    }



    class CustomPagerAdapter extends FragmentPagerAdapter {
        Context mContext;

        @SuppressWarnings("UnusedParameters")
        public CustomPagerAdapter(FragmentManager fm, Context context) {
            super(fm);

            mContext = context;
        }

        @Override
        public Fragment getItem(int position) {

            // Returns the fragment built in onCreate rather than a new one, and gives it its
            // 1-based position under ARG_PAGE.
            Fragment fragment = fragments.get(position);

            Bundle args = new Bundle();
            args.putInt("ARG_PAGE", position + 1);
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public int getCount() {
            // Counts the titles, which matches the fragments as long as both lists are filled
            // together.
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

    }
}
