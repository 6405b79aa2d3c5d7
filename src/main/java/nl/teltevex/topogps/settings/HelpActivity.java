/*
 * Shows one topic's list of manual pages and opens the tapped page in an external viewer. The
 * caller picks the topic with an int extra. onCreate sets the action bar title from it and chooses
 * the Dutch or English manual from the device language. The matching setup method then appends
 * title rows and section headers to the inherited rows list. Each title row's future index in rows
 * is recorded in uriMap with its full page URI, and onListItemClick looks the tapped position up
 * there, so list positions must match rows indices. baseURLString must be set before any
 * addHelpUri call, since each page path is appended to it.
 */
package nl.teltevex.topogps.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;
import java.util.Locale;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.TableRowActivity;
import nl.teltevex.topogps.table.TitleRow;

public class HelpActivity extends TableRowActivity {

    /**
     * Intent extra key under which callers pass one of the CLASS_ constants below; a missing extra
     * falls back to CLASS_MAP.
     */
    public static final String HELP_ACTIVITY_INTENT_KEY_CLASS = "helpclass";
    public static final int CLASS_MAP = 1;
    public static final int CLASS_ROUTE = 2;
    public static final int CLASS_WAYPOINT = 3;
    public static final int CLASS_SEARCH = 4;

    /**
     * Maps a row index in rows to the page that row opens; section header rows get no entry, so
     * tapping them does nothing.
     */
    private HashMap<Integer, Uri> uriMap;
    private String language;
    /**
     * Manual root for the chosen language, ending in a slash so file names such as map.html can be
     * appended directly.
     */
    private String baseURLString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An unknown value is not rejected: it leaves the title unchanged and adds no rows, giving
        // an empty list.
        int classID = getIntent().getIntExtra(HELP_ACTIVITY_INTENT_KEY_CLASS, CLASS_MAP);

        // Must exist before the setup methods run, because addHelpUri writes into it.
        uriMap = new HashMap<>();

        setActionBarTitleForClassID(classID);

        // Only the language code is compared, so any Dutch locale regardless of region gets the
        // Dutch pages and every other language gets English.
        language = Locale.getDefault().getLanguage();
        if (language.equals("nl")){
            setupNLWithClassIndex(classID);
        } else {
            setupENWithClassIndex(classID);
        }
        // The rows were appended after super.onCreate, so the inherited adapter is told to refresh
        // and show them.
        adapter.notifyDataSetChanged();
    }

    private void setupNLWithClassIndex(int classID){
        // Set first in both language setups, because every addHelpUri call below concatenates its
        // file onto this value.
        baseURLString = "https://www.mapapp.example/android/nl/handleiding/html/";

        switch(classID){
            case CLASS_MAP:
                setupMapHelpNL();
                break;

            case CLASS_ROUTE:
                setupRouteHelpNL();
                break;

            case CLASS_WAYPOINT:
                setupWaypointHelpNL();
                break;

            case CLASS_SEARCH:
                setupSearchHelpNL();
                break;

            default:
                break;
        }
    }

    private void setupENWithClassIndex(int classID){
        baseURLString = "https://www.mapapp.example/android/en/manual/html/";

        switch(classID){
            case CLASS_MAP:
                setupMapHelpEN();
                break;

            case CLASS_ROUTE:
                setupRouteHelpEN();
                break;

            case CLASS_WAYPOINT:
                setupWaypointHelpEN();
                break;

            case CLASS_SEARCH:
                setupSearchHelpEN();
                break;

            default:
                break;
        }
    }

    /**
     * Adds a header row with no uriMap entry; it still takes an index in rows, which is why later
     * rows are keyed by rows.size() rather than by a running page count.
     */
    private void createSection(){
        SectionHeaderRow row = new SectionHeaderRow();
        rows.add(row);
    }

    private void setActionBarTitleWithResourceID(int resourceID){
        String title = r.getString(resourceID);
        String help = r.getString(R.string.settings_title_Help);
        // Builds a breadcrumb such as "Help > Routes" from the localized help title and the topic
        // title.
        getActionBar().setTitle(help + " > " + title);
    }

    /**
     * Uses the same title resources as the matching topic rows in HelpFragment, so the bar names
     * the row the user tapped.
     */
    private void setActionBarTitleForClassID(int classID){
        switch(classID){
            case CLASS_MAP:
                setActionBarTitleWithResourceID(R.string.help_title_map);
                break;

            case CLASS_ROUTE:
                setActionBarTitleWithResourceID(R.string.routeTable_routes_title);
                break;

            case CLASS_WAYPOINT:
                setActionBarTitleWithResourceID(R.string.routeTable_waypoints_title);
                break;

            case CLASS_SEARCH:
                setActionBarTitleWithResourceID(R.string.menu_search);
                break;

            default:
                break;
        }
    }

    private void setupMapHelpNL(){
        addHelpUri(R.string.help_title_introduction, "kaart.html");
        addHelpUri(R.string.help_title_drag, "kaart.html#verschuiven");
        addHelpUri(R.string.help_title_zoom, "kaart.html#zoomen");
        addHelpUri(R.string.help_title_center, "kaart.html#centreren");
        createSection();
        addHelpUri(R.string.help_title_offline, "kaart_offline_beschikbaar.html");
        addHelpUri(R.string.help_title_legend, "kaart_legenda.html");
        createSection();
        addHelpUri(R.string.help_title_map_change, "kaart_wisselen.html");
        addHelpUri(R.string.help_title_map_buy, "kaart_kopen.html");
    }

    /**
     * With rows starting empty: introduction, drag, zoom and center take indices 0 to 3, a header
     * takes 4, offline and legend take 5 and 6, a header takes 7, and change and buy take 8 and 9,
     * so uriMap holds keys 0-3, 5, 6, 8 and 9.
     */
    private void setupMapHelpEN(){
        addHelpUri(R.string.help_title_introduction, "map.html");
        // The part after # selects a section within the same page.
        addHelpUri(R.string.help_title_drag, "map.html#move");
        addHelpUri(R.string.help_title_zoom, "map.html#zoom");
        addHelpUri(R.string.help_title_center, "map.html#centrer");
        createSection();
        addHelpUri(R.string.help_title_offline, "map_offline.html");
        addHelpUri(R.string.help_title_legend, "map_legend.html");
        createSection();
        addHelpUri(R.string.help_title_map_change, "change_map.html");
        addHelpUri(R.string.help_title_map_buy, "buy_map.html");
    }

    private void setupRouteHelpNL(){
        addHelpUri(R.string.help_title_load, "routes_laden.html");
        addHelpUri(R.string.help_title_unload, "routes_ontladen.html");
        addHelpUri(R.string.help_title_record, "routes_opnemen.html");
        addHelpUri(R.string.help_title_plan, "routes_plannen.html");
        addHelpUri(R.string.general_CompasDirection, "kompasrichting.html");
        createSection();
        addHelpUri(R.string.help_title_details, "route_details.html");
        addHelpUri(R.string.help_title_edit, "routes_wijzigen.html");
        addHelpUri(R.string.help_title_remove, "routes_verwijderen.html");
        createSection();
        addHelpUri(R.string.help_title_select, "routes_selecteren.html");
        addHelpUri(R.string.help_title_search, "routes_zoeken.html");
        addHelpUri(R.string.help_title_organize, "routes_ordenen.html");
        addHelpUri(R.string.help_title_share, "routes_delen.html");
        createSection();
        addHelpUri(R.string.help_title_import, "routes_importeren.html");
        addHelpUri(R.string.help_title_import_internet, "routes_importeren_internet.html");
        addHelpUri(R.string.help_title_import_email, "routes_importeren_e-mail.html");
        addHelpUri(R.string.help_title_import_cloud, "routes_importeren_cloud.html");
    }

    private void setupRouteHelpEN(){
        addHelpUri(R.string.help_title_load, "routes_load.html");
        addHelpUri(R.string.help_title_unload, "routes_unload.html");
        addHelpUri(R.string.help_title_record, "routes_record.html");
        addHelpUri(R.string.help_title_plan, "routes_plan.html");
        addHelpUri(R.string.general_CompasDirection, "compass_direction.html");
        createSection();
        addHelpUri(R.string.help_title_details, "route_details.html");
        addHelpUri(R.string.help_title_edit, "routes_edit.html");
        addHelpUri(R.string.help_title_remove, "routes_remove.html");
        createSection();
        addHelpUri(R.string.help_title_select, "routes_select.html");
        addHelpUri(R.string.help_title_search, "routes_search.html");
        addHelpUri(R.string.help_title_organize, "routes_organize.html");
        addHelpUri(R.string.help_title_share, "routes_share.html");
        createSection();
        addHelpUri(R.string.help_title_import, "routes_import.html");
        addHelpUri(R.string.help_title_import_internet, "routes_import_internet.html");
        addHelpUri(R.string.help_title_import_email, "routes_import_e-mail.html");
        addHelpUri(R.string.help_title_import_cloud, "routes_import_cloud.html");
    }

    /**
     * Several entries reuse the route pages for selecting, searching, organizing, sharing and
     * importing, and the creation entries point at the coordinate and address pages also used by
     * the search topic.
     */
    private void setupWaypointHelpNL(){
        addHelpUri(R.string.help_title_load, "waypoints_laden.html");
        addHelpUri(R.string.help_title_unload, "waypoints_ontladen.html");
        createSection();
        addHelpUri(R.string.help_title_create_map, "waypoints_aanmaken_kaart.html");
        addHelpUri(R.string.help_title_create_coordinate, "coordinaat.html");
        addHelpUri(R.string.help_title_create_address, "adres_plaats_zoeken.html");
        createSection();
        addHelpUri(R.string.help_title_details, "waypoint_details.html");
        addHelpUri(R.string.help_title_edit, "waypoint_wijzigen.html");
        addHelpUri(R.string.help_title_remove, "waypoint_verwijderen.html");
        createSection();
        addHelpUri(R.string.help_title_select, "routes_selecteren.html");
        addHelpUri(R.string.help_title_search, "routes_zoeken.html");
        addHelpUri(R.string.help_title_organize, "routes_ordenen.html");
        addHelpUri(R.string.help_title_share, "routes_delen.html");
        createSection();
        addHelpUri(R.string.help_title_import_internet, "routes_importeren_internet.html");
        addHelpUri(R.string.help_title_import_email, "routes_importeren_e-mail.html");
        addHelpUri(R.string.help_title_import_cloud, "routes_importeren_cloud.html");
    }

    private void setupWaypointHelpEN(){
        addHelpUri(R.string.help_title_load, "waypoints_load.html");
        addHelpUri(R.string.help_title_unload, "waypoints_unload.html");
        createSection();
        addHelpUri(R.string.help_title_create_map, "waypoints_create_map.html");
        addHelpUri(R.string.help_title_create_coordinate, "coordinate.html");
        addHelpUri(R.string.help_title_create_address, "search_address.html");
        createSection();
        addHelpUri(R.string.help_title_details, "waypoint_details.html");
        addHelpUri(R.string.help_title_edit, "waypoint_edit.html");
        addHelpUri(R.string.help_title_remove, "waypoint_remove.html");
        createSection();
        addHelpUri(R.string.help_title_select, "routes_select.html");
        addHelpUri(R.string.help_title_search, "routes_search.html");
        addHelpUri(R.string.help_title_organize, "routes_organize.html");
        addHelpUri(R.string.help_title_share, "routes_share.html");
        createSection();
        addHelpUri(R.string.help_title_import, "routes_import.html");
        addHelpUri(R.string.help_title_import_internet, "routes_import_internet.html");
        addHelpUri(R.string.help_title_import_email, "routes_import_e-mail.html");
        addHelpUri(R.string.help_title_import_cloud, "routes_import_cloud.html");
    }

    /**
     * Shortest topic: three rows and no section headers, all pointing at pages shared with other
     * topics.
     */
    private void setupSearchHelpNL(){
        addHelpUri(R.string.general_Address, "adres_plaats_zoeken.html");
        addHelpUri(R.string.general_Coordinate, "coordinaat.html");
        addHelpUri(R.string.general_CompasDirection, "kompasrichting.html");
    }

    private void setupSearchHelpEN(){
        addHelpUri(R.string.general_Address, "search_address.html");
        addHelpUri(R.string.general_Coordinate, "coordinate.html");
        addHelpUri(R.string.general_CompasDirection, "compass_direction.html");
    }

    /**
     * Resolves the title from resources, then records the page under rows.size(), which is the
     * index the row is about to take.
     */
    private void addHelpUri(int titleResourceID, String file){

        String title = r.getString(titleResourceID);
        TitleRow row = new TitleRow(title, 0L);

        // The map entry and the row are added together inside the try; if parsing throws, both are
        // skipped, so the map keys stay in step with row indices.
        try {
            Uri uri = Uri.parse(baseURLString + file);
            uriMap.put(rows.size(), uri);
            rows.add(row);
        } catch (Exception e){
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // position is used directly as a rows index; header positions give null and are ignored.
        Uri uri = uriMap.get(position);
        if (uri != null) {
            openUri(uri);
        }
    }

    private void openUri(Uri uri){
        // ACTION_VIEW lets whichever installed app handles the URI, typically a browser, show the
        // page.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK starts the viewer in its own task, and NO_HISTORY keeps the viewer's activity
        // off the back stack once the user leaves it.
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        rateIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(rateIntent);
    }
}
