/*
 * Shows a tabbed screen whose pages are fragments paired with titles in two parallel lists.
 * onCreate always adds four fixed pages, adds a legend page and a map-feedback page only when the
 * current map calls for them, then attaches CustomPagerAdapter to the ViewPager and the ViewPager
 * to the SlidingTabLayout. The adapter reads both lists by position. The open tab is saved to
 * Preferences in onPause and restored at the end of the next onCreate.
 */
package nl.teltevex.topogps.settings;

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
import nl.teltevex.topogps.mapinfo.LegendFragment;
import nl.teltevex.topogps.mapinfo.MapErrorFragment;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.SlidingTabLayout;

public class MiscActivity extends FragmentActivity {


	private ActionBar              actionBar;
	private ViewPager              mViewPager;
	private CustomPagerAdapter     adapter;
	private SlidingTabLayout       mSlidingTabLayout;
	private Resources              r;

	private Preferences preferences;

	/**
	 * Parallel to titles: index i of both lists describes the same page, so pages must be added to
	 * both in pairs and in the same order, because getCount uses only titles.size().
	 */
	private ArrayList<Fragment> fragments;
	private ArrayList<String>   titles;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		r = getResources();
		TopoGPSApplication application = (TopoGPSApplication) getApplication();
		preferences = application.preferences;
		// The orientation comes from the user's preference and is applied before any layout is
		// set.
		setRequestedOrientation(application.preferences.getDisplayOrientation());
		actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(r.getString(R.string.menu_more));
		titles    = new ArrayList<>();
		fragments = new ArrayList<>();
		titles.add(r.getString(R.string.settings_title_Settings));
		fragments.add(new SettingsFragment());
		titles.add(r.getString(R.string.settings_title_Info));
		fragments.add(new InfoFragment());
		titles.add(r.getString(R.string.settings_title_Help));
		fragments.add(new HelpFragment());
		titles.add(r.getString(R.string.cache_MapDownload));
		fragments.add(new CacheFragment());

		// The legend page appears only when the current map reports a legend file for index 0; it
		// gets the map ID and the tile view's zoom level as they are at this moment.
		if (application.mapManager.getMap().legendFilename(0) != null){
			String legendTitle = r.getString(R.string.mapLegend_title);
			titles.add(legendTitle);
			LegendFragment legendFragment = new LegendFragment();
			legendFragment.setMapID(application.mapManager.getMap().getMapID());
			legendFragment.setLevel(application.mapManager.getTileView().getLevel());
			fragments.add(legendFragment);
		}
		// The feedback page is added only for the map whose ID is 0, and always after the legend
		// page when both are present.
		if (application.mapManager.getMap().getMapID() == 0){
			String mapFeedBackTitle = r.getString(R.string.mapFeedback_title_short);
			titles.add(mapFeedBackTitle);
			fragments.add(new MapErrorFragment());
		}
		// The layout and adapter are set only after both lists are complete, because the adapter's
		// count and items come straight from them.
		setContentView(R.layout.pager_tab_strip);
		adapter = new CustomPagerAdapter(getSupportFragmentManager(), this);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setAdapter(adapter);
		// Give the SlidingTabLayout the ViewPager
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		mSlidingTabLayout.setSelectedIndicatorColors(ContextCompat.getColor(this, R.color.tabbar_indicator));
		mSlidingTabLayout.setDistributeEvenly(false);
		mSlidingTabLayout.setViewPager(mViewPager);
		// The saved index is taken modulo 3, so only tabs 0 to 2 can be reopened: a saved 3 (map
		// download) opens Settings and a saved 4 (legend) opens Info.
		mViewPager.setCurrentItem(preferences.getSelectedMiscTabIndex() % 3 , false);
	}

	@Override
	public void onPause(){
		super.onPause();
		// The current tab is stored so that the next onCreate can reopen it.
		int index = mViewPager.getCurrentItem();
		preferences.setSelectedMiscTabIndex(index);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			handled = true;
			break;
		default:
			// Other menu items report false without being passed to the superclass.
			handled = false;
			break;
		}
		return handled;
	}

	/**
	 * Pager adapter that serves the fragments and tab titles collected in onCreate.
	 */
	class CustomPagerAdapter extends FragmentPagerAdapter {

		Context mContext;

		public CustomPagerAdapter(FragmentManager fm, Context context) {
			super(fm);
			mContext = context;
		}

		@Override
		public Fragment getItem(int position) {
			// The instance built in onCreate is returned rather than a new one, and its arguments
			// are replaced on every call.
			Fragment fragment = fragments.get(position);
			Bundle args = new Bundle();
			// Pass the 1-based page number
			args.putInt("ARG_PAGE", position + 1);
			fragment.setArguments(args);
			return fragment;
		}

		@Override
		public int getCount() {
			// The page count comes from titles alone, so the two lists must stay the same length.
			return titles.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}


}
