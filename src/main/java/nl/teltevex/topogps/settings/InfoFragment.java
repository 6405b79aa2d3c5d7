package nl.teltevex.topogps.settings;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.dialog.ReviewDialog;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.LinkMaker;
import nl.teltevex.topogps.table.ButtonRowListener;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleSubTitleButtonRow;

public class InfoFragment extends ListFragment implements ButtonRowListener {

	private List<TableRow> items;
	private TableAdapter adapter;
	private Resources r;


    /**
     * Id handed to the review button row and checked in onButtonClick to tell its clicks apart.
     */
    private static final int REVIEW_ROW_ID = 1256;

	public InfoFragment(){
		super();		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        items = new ArrayList<>();

        adapter = new TableAdapter(getActivity(), items);
		adapter.setAllEnabled(false);
		
		r = getResources();

        DisplayProperties displayProperties = new DisplayProperties(getActivity());

        // Stays empty if any lookup below throws, leaving the version row with a blank value.
        String versionName = "";
        try {
            Activity activity = getActivity();
            PackageManager pm = activity.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(activity.getPackageName(), 0);
            // Upper-cases the first two characters of the package name; a name shorter than two
            // characters throws here and leaves the version empty. Locale.US keeps the case
            // mapping independent of the device language.
            String appType = activity.getPackageName().substring(0,2).toUpperCase(Locale.US);
            // Example: versionName "2.1", a package starting with "ab" and versionCode 57 give
            // "2.1 AB (57)".
            versionName = pi.versionName + " " +  appType + " (" + pi.versionCode + ")";
        }catch(Exception e){
        }

        String versionKey = r.getString(R.string.topoInfo_version);
        String contactKey = r.getString(R.string.topoInfo_contact);
        String manualKey = r.getString(R.string.topoInfo_manual);

        KeyValueRow row;
        items.add(new KeyValueRow(displayProperties, "Topo GPS", "\u00a9 2015-2017 Example Dev", 0L));

        items.add(new KeyValueRow(displayProperties, versionKey, versionName, 0L));


        Spanned emailLink = LinkMaker.makeEmailLink("support@mapapp.example", "support@mapapp.example");
        row = new KeyValueRow(displayProperties, contactKey, emailLink, 1L);
        row.setAllowClickableLinks(true);
        items.add(row);

        String manualURL = "https://www.mapapp.example/android/en/manual/html";
        // As in the help screens, only the language code "nl" switches to the Dutch manual; unlike
        // the help base URLs, this one has no trailing slash.
        String language =  Locale.getDefault().getLanguage();
        if (language.equals("nl")){
            manualURL = "https://www.mapapp.example/android/nl/handleiding/html";
        }
        String manualDesc = r.getString(R.string.topoInfo_website);
        Spanned manualLink = LinkMaker.makeLink(manualURL, manualDesc);
        row = new KeyValueRow(displayProperties, manualKey, manualLink, 0L);
        row.setAllowClickableLinks(true);
        items.add(row);

        Spanned twitterLink = LinkMaker.makeLink("http://www.twitter.com/ExampleMaps", "@ExampleMaps");
        row = new KeyValueRow(displayProperties, "Twitter", twitterLink, 1L);
        row.setAllowClickableLinks(true);
        items.add(row);

        Spanned facebookLink = LinkMaker.makeLink("http://www.facebook.com/ExampleMapsApp", "Topo GPS");
        row = new KeyValueRow(displayProperties, "Facebook", facebookLink, 1L);
        row.setAllowClickableLinks(true);
        items.add(row);

        // review
        TopoGPSApplication topoGPSApplication = (TopoGPSApplication)getActivity().getApplication();
        // The threshold of 10 starts is inclusive: at 9 starts the header and the review row are
        // both left out.
        if (topoGPSApplication.preferences.getNumberOfAppStarts() >= 10) {
            items.add(new SectionHeaderRow(""));
            String reviewTitle = r.getString(R.string.topoInfo_reviewTitle);
            String reviewDescription = r.getString(R.string.topoInfo_reviewDescription_android);
            String buttonTitle = r.getString(R.string.topoInfo_writeReview);

            TitleSubTitleButtonRow reviewRow = new TitleSubTitleButtonRow(reviewTitle, reviewDescription, buttonTitle, this, REVIEW_ROW_ID);
            items.add(reviewRow);
        }

        setListAdapter(adapter);
		// Done after setListAdapter, since getListView needs the fragment's list view, which
		// exists by onActivityCreated.
		getListView().setBackgroundColor(Color.WHITE);
	}

	@Override
	public void onButtonClick(int id) {
        // Other ids are ignored; only the review row registers this fragment as its listener.
        if (id == REVIEW_ROW_ID){
            Context context = getActivity();
            ReviewDialog.goToReviewPage(context);
        }
    }
}
