/*
 * Opens the More screen from a real main screen and works its tabs through their list adapters.
 * Each change must land in Preferences, or in the intent that the screen starts. openMore fires
 * the main screen's button handler and builds MiscActivity from the intent that was recorded. tab
 * pages through the ViewPager until the wanted fragment has a view. The review test raises the
 * start counter before the main screen is built, because the popup is already present once setup
 * has finished.
 */
package nl.teltevex.topogps.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.MainActivity;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.dialog.CancelOkDialog;
import nl.teltevex.topogps.misc.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** From the main screen's More button to the Settings, Info and Help tabs; the review popup. */
@RunWith(RobolectricTestRunner.class)
public class MiscActivityTest {

    @Test
    public void settingsTabKeepsEachChangeInThePreferences() {
        // setup() brings the activity to resumed, and the controller is kept so that pause() can
        // be called later to trigger saving on leave.
        ActivityController<MiscActivity> controller = openMore(Robolectric.buildActivity(MainActivity.class).setup().get());
        MiscActivity misc = controller.get();
        TopoGPSApplication application = (TopoGPSApplication) misc.getApplication();
        ListFragment settings = (ListFragment) tab(misc, SettingsFragment.class);
        ListView list = settings.getListView();
        ListAdapter adapter = list.getAdapter();

        // Row 3: download tiles over wifi only; the live network connection follows at once.
        ((Switch) adapter.getView(3, null, list).findViewById(R.id.row_title_switch_switch)).setChecked(true);
        assertTrue(application.preferences.getShouldDownloadTilesViaWifiOnly());
        assertTrue(application.networkConnection.downloadViaWifiOnly());

        // Row 1: lock the display; the stored orientation is the one the screen gets.
        ((Switch) adapter.getView(1, null, list).findViewById(R.id.row_title_switch_switch)).setChecked(true);
        assertTrue(application.preferences.isDisplayLocked());
        // The stored orientation is applied to the running screen at once, not only at the next
        // start.
        assertEquals(application.preferences.getDisplayOrientation(), misc.getRequestedOrientation());

        // Last row: share format "zipped GPX" (position 1) is stored as modus 2 when leaving.
        ((Spinner) adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.row_title_spinner_spinner)).setSelection(1);
        controller.pause();
        assertEquals(2, application.preferences.getFileExportModus());

        // The plan line row opens RouteLineActivity for line -2, which stores the slider width.
        int planRow = 8;
        // Row 8 is clicked with its adapter id; the screen changes nothing itself and only starts
        // RouteLineActivity.
        list.performItemClick(null, planRow, adapter.getItemId(planRow));
        Intent lineIntent = shadowOf(misc).getNextStartedActivity();
        // The default of 0 in getIntExtra means a missing extra fails the check against -2.
        assertEquals(-2, lineIntent.getIntExtra(RouteLineActivity.LINE_INDEX_KEY, 0));
        ActivityController<RouteLineActivity> line = Robolectric.buildActivity(RouteLineActivity.class, lineIntent).setup();
        ListView lineList = line.get().getListView();
        View width = lineList.getAdapter().getView(1, null, lineList);
        ((SeekBar) width.findViewById(R.id.row_title_slider_slider)).setProgress(9);
        // The width is stored on pause; slider progress 9 gives 4.5, half the progress.
        line.pause();
        assertEquals(4.5f, application.preferences.getPlanLineWidth(), 0f);
    }

    @Test
    public void reviewPopupAtTheTenthStartAndHelpAndInfoLinksGoOutAsViewIntents() {
        // A Preferences object on the bare application context adds starts only while fewer than
        // 10 are recorded, so the main screen is built with at least 10.
        Preferences preferences = new Preferences(RuntimeEnvironment.getApplication());
        while (preferences.getNumberOfAppStarts() < 10) preferences.didStartApp();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The popup is a CancelOkDialog fragment found by the tag "reviewDialog", and showing it
        // sets the shown flag.
        CancelOkDialog review = (CancelOkDialog) main.getFragmentManager().findFragmentByTag("reviewDialog");
        assertTrue(preferences.getHasShownReviewPoup());
        ((AlertDialog) review.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the button's click handler has run and its started activity is
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store's details page for this package.
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), shadowOf(main).getNextStartedActivity().getData());
        MiscActivity misc = openMore(main).get();

        // Help tab: row 0 opens the map topics in HelpActivity, whose rows open manual pages.
        ListFragment help = (ListFragment) tab(misc, HelpFragment.class);
        // Help row 0 starts HelpActivity with the map topic class.
        help.getListView().performItemClick(null, 0, 0L);
        Intent topic = shadowOf(misc).getNextStartedActivity();
        assertEquals(HelpActivity.CLASS_MAP, topic.getIntExtra(HelpActivity.HELP_ACTIVITY_INTENT_KEY_CLASS, 0));
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, topic).setup().get();
        // Row 1 of the map topics starts a VIEW intent for a manual page with an anchor.
        helpActivity.getListView().performItemClick(null, 1, 0L);
        Intent page = shadowOf(helpActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse("https://www.mapapp.example/android/en/manual/html/map.html#move"), page.getData());

        // Info tab: the contact link and, after 10 starts, the review button.
        ListFragment info = (ListFragment) tab(misc, InfoFragment.class);
        ListView list = info.getListView();
        ListAdapter adapter = list.getAdapter();
        // Row 2's value is Spanned text; clicking its first URLSpan starts a mailto VIEW intent.
        TextView contact = adapter.getView(2, null, list).findViewById(R.id.row_keyvalue_value);
        ((Spanned) contact.getText()).getSpans(0, contact.length(), URLSpan.class)[0].onClick(contact);
        assertEquals(Uri.parse("mailto:support@mapapp.example"), shadowOf(misc).getNextStartedActivity().getData());
        // The last Info row holds the review button, and it also leads to a market intent.
        Button reviewButton = adapter.getView(adapter.getCount() - 1, null, list).findViewById(R.id.row_titlebutton_button);
        reviewButton.performClick();
        Intent store = shadowOf(misc).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
    }

    private static ActivityController<MiscActivity> openMore(MainActivity main) {
        // Button 12 on the main screen records an intent, and MiscActivity is built and set up
        // from that recorded intent.
        main.onTopoButtonClicked(12);
        return Robolectric.buildActivity(MiscActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    private static Fragment tab(MiscActivity misc, Class<? extends Fragment> type) {
        // Each page is made current without animation, and the looper is idled so the pager
        // attaches its fragments. A fragment counts only once its view exists, since callers ask
        // for its ListView. When no page holds one, an AssertionError naming the type is thrown.
        ViewPager pager = misc.findViewById(R.id.pager);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            for (Fragment f : misc.getSupportFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.getView() != null) return f;
            }
        }
        throw new AssertionError("no tab " + type.getSimpleName());
    }
}
