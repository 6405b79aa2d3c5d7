/*
 * Collects a start position, a distance and a bearing, and on Save plans a straight route from
 * that start, stores it in the route cache and shows it on the map. The start item lives in
 * application.compassDirectionFromItem, so it outlasts this tab, and is replaced through the
 * result of CompassDirectionPositionSearchActivity; whenever it changes the magnetic declination
 * at that place is recomputed. The north reference comes from preferences and is reread on resume,
 * and when it is magnetic north the declination is added to the typed bearing. Next on the
 * distance field moves to degrees, and Done on degrees submits like Save.
 */
package nl.teltevex.topogps.positionsearch.tab;

import android.app.Activity;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.Date;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.WGSPoint;
import nl.teltevex.topogps.database.RouteCache;
import nl.teltevex.topogps.location.CompasListener;
import nl.teltevex.topogps.location.MagneticAccelerationCompas;
import nl.teltevex.topogps.misc.CancelOkActionBar;
import nl.teltevex.topogps.misc.CancelOkActionBarListener;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.positionsearch.CompassDirectionPositionSearchActivity;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;
import nl.teltevex.topogps.route.Route;
import nl.teltevex.topogps.routeplanner.CompassDirectionPlanner;
import nl.teltevex.topogps.table.KeyValueMoreRow;
import nl.teltevex.topogps.table.KeyValueRow;
import nl.teltevex.topogps.table.NextButtonListener;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditUnitRow;
import nl.teltevex.topogps.waypoint.Waypoint;

public class PositionSearchCompassDirectionTab
        extends PositionSearchTab
        implements CancelOkActionBarListener, NextButtonListener, CompasListener {

    public static final int COMPASS_DIRECTION_NORTH_TRUE_NORTH     = 0;
    public static final int COMPASS_DIRECTION_NORTH_MAGNETIC_NORTH = 1;

    /**
     * north holds the value read from preferences; declination is in degrees and stays 0 until a
     * start with a valid position is known.
     */
    protected int north;
    protected double declination;
    /**
     * Decides in the constructor whether a compass is created; without one the bearing must be
     * typed or defaults to 0.
     */
    protected boolean useCompass = false;

    private PositionSearchResultItem fromItem;
    private KeyValueMoreRow fromRow;
    private TitleEditUnitRow distanceRow;
    private TitleEditUnitRow degreesRow;
    private KeyValueMoreRow northRow;
    private CancelOkActionBar cancelOkActionBar;
    /**
     * Non-null only when created in the constructor; every use checks for null.
     */
    protected MagneticAccelerationCompas compas;

    public PositionSearchCompassDirectionTab(Bundle savedInstanceState,
                                             Activity activity,
                                             DisplayProperties displayProperties,
                                             TopoGPSApplication application) {
        super(savedInstanceState, activity, displayProperties, application);

        adapter.setAllEnabled(true);
        // Reuses the start chosen earlier in the app session, falling back to a type 2 item, which
        // getFromWaypoint turns into the last known position.
        fromItem = application.compassDirectionFromItem;

        if (fromItem == null) {
            fromItem = new PositionSearchResultItem(2, r);
        }

        // Needs fromItem set first, since it builds the start waypoint to look up the field.
        updateDeclination();

        fromRow = new KeyValueMoreRow(displayProperties,
                r.getString(R.string.routePlan_from),
                fromItem.getTitle(),
                0);

        distanceRow = new TitleEditUnitRow(displayProperties,
                r.getString(R.string.general_Distance),
                r.getString(R.string.general_meter),
                false,
                0);
        distanceRow.requestFocus();

        degreesRow = new TitleEditUnitRow(displayProperties,
                r.getString(R.string.general_Degrees),
                "",
                false,
                0);

        northRow = new KeyValueMoreRow(displayProperties,
                r.getString(R.string.compass_North),
                "",
                0);

        updateNorthRow();

        // Decimal number keyboards; a comma typed as decimal separator is still accepted by
        // parseDouble and isNumber.
        distanceRow.setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        degreesRow.setEditInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        distanceRow.setUnit("m");
        degreesRow.setUnit(String.format("%C", (char) 176));

        // This order fixes the list positions onListItemClick checks: 0 is the start row, 3 the
        // north row.
        items.add(fromRow);
        items.add(distanceRow);
        items.add(degreesRow);
        items.add(northRow);

        distanceRow.setNextButtonListener(this);
        degreesRow.setNextButtonListener(this);
        // Done on the degrees keyboard leads to didPressNextButton and so to didPressOk.
        degreesRow.setNextButtonType(EditorInfo.IME_ACTION_DONE);
        // Aligns the key columns, so it runs only after all rows are added.
        KeyValueRow.alignKeyRows(items,displayProperties.pointsToPixels(10));

        if (useCompass) {
            compas = new MagneticAccelerationCompas(activity,this);
        } else {
            // Without a compass the hint is the lowercase label; with one, didUpdateCompasHeading
            // writes the live heading as hint instead.
            degreesRow.setHint(r.getString(R.string.general_Degrees).toLowerCase());
        }
    }

    /**
     * Any stored value other than the two constants leaves the row empty; north keeps that value,
     * so didPressOk then adds no declination.
     */
    private void updateNorthRow() {
        north = application.preferences.getCompassDirectionNorth();

        String northString = "";
        switch (north) {
            case COMPASS_DIRECTION_NORTH_TRUE_NORTH:
                northString = r.getString(R.string.compass_True_North);
                break;
            case COMPASS_DIRECTION_NORTH_MAGNETIC_NORTH:
                northString = r.getString(R.string.compass_Magnetic_North);
                break;
        }
        northRow.setValue(northString);
    }

    @Override
    public String getTabTitle() {
        return r.getString(R.string.general_CompasDirection);
    }

    @Override
    public void updateMenu(Menu menu, MenuInflater inflater) {
        // nop
    }

    @Override
    public void open() {
        // A new action bar is made on every open with Cancel and Save labels; close() undoes it
        // through resetActionBar.
        cancelOkActionBar = new CancelOkActionBar(this);
        if (compas != null) {
            compas.activate();
        }

        String cancel = r.getString(R.string.general_Cancel);
        String add    = r.getString(R.string.general_Save);

        cancelOkActionBar.addToActivity(activity,cancel,add);
    }

    @Override
    public void didOpen() {
        distanceRow.requestFocus();
    }

    @Override
    public void onResume() {
        // NorthPickerActivity is started without a result, so a changed preference is picked up
        // here on return.
        updateNorthRow();
        distanceRow.requestFocus();
    }

    @Override
    public void close() {
        if (compas != null) {
            compas.deactivate();
        }
        resetActionBar();
    }

    @Override
    public void didPressCancel() {
        activity.finish();
    }

    /**
     * Used for distance only after isNumber passed, so there a 0 comes from a typed zero; for
     * degrees an empty field gives 0, due north.
     */
    public double parseDouble(String string) {
        // Returns 0 for empty or unparsable input
        double d = 0;

        // A comma decimal separator is read as a point.
        if ((string != null) && (string.length() != 0)) {
            try {
                d = Double.parseDouble(string.replace(',', '.'));
            } catch (Exception e) {
                // nop
            }
        }
        return d;
    }

    /**
     * Same parsing as parseDouble but reports failure, letting didPressOk tell an empty or bad
     * field from a typed zero.
     */
    private boolean isNumber(String string) {
        if ((string == null) || (string.length() == 0)) {
            return false;
        }
        try {
            Double.parseDouble(string.replace(',', '.'));
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Degrees are checked before distance, and the first bad field gets focus and aborts with
     * nothing saved.
     */
    @Override
    public void didPressOk() {
        Route route;
        double degrees;
        double distance;
        Waypoint waypoint;

        if (fromItem != null) {
            // Use the compass heading when no degrees are entered
            if ((compas != null) && ((degreesRow.getInput() == null) || (degreesRow.getInput().length() == 0))) {
                // The compass heading is used as is, without the declination step applied to typed
                // bearings.
                degrees = compas.getCurrentHeading();
            } else {
                if ((degreesRow.getInput() != null) && (degreesRow.getInput().length() != 0)
                        && !isNumber(degreesRow.getInput())) {
                    degreesRow.requestFocus();
                    return;
                }
                // An empty degrees field parses to 0, due north.
                degrees = parseDouble(degreesRow.getInput());
                // Turns a magnetic bearing into a true one: with declination 2.0, a typed 90
                // becomes 92.
                if (north == COMPASS_DIRECTION_NORTH_MAGNETIC_NORTH) {
                    degrees += declination;
                }
            }
            // An empty distance fails isNumber, so a distance is always required.
            if (!isNumber(distanceRow.getInput())) {
                distanceRow.requestFocus();
                return;
            }
            distance = parseDouble(distanceRow.getInput());

            CompassDirectionPlanner compassDirectionPlanner = new CompassDirectionPlanner(r);
            compassDirectionPlanner.setDegrees(degrees);
            // Typed metres go to the planner as kilometres: 1500 becomes 1.5.
            compassDirectionPlanner.setDistance(distance / 1000);
            // A type other than 0 or 2, or a type 0 item without waypoint, gives null and Save
            // does nothing.
            waypoint = getFromWaypoint();
            if (waypoint != null) {
                compassDirectionPlanner.setStartWaypoint(waypoint);
                route = compassDirectionPlanner.plan();
                // If planning or saving fails the activity stays open; once opened, the cache is
                // closed in both branches.
                if (route != null) {
                    RouteCache routeCache = new RouteCache(activity);
                    routeCache.setCurrentFolder(application.currentFolder.routeFolderLID);
                    // The route goes into the current route folder; only after a successful save
                    // is it added to the route manager and zoomed to.
                    if (routeCache.saveItem(route)) {
                        application.routeManager.addRoute(route);
                        application.routeManager.zoomToRouteWithLID(route.getLID());
                        routeCache.close();
                        activity.finish();
                    } else {
                        routeCache.close();
                    }
                }
            }
        }
    }

    /**
     * Type 0 builds a new Waypoint from the item's waypoint; type 2 makes one at the last known
     * position titled with the current time, such as "14:05"; other types yield null.
     */
    private Waypoint getFromWaypoint() {
        Waypoint waypoint;
        switch (fromItem.getType()) {
            case 0:
                if (fromItem.getWaypoint() == null) {
                    waypoint = null;
                } else {
                    waypoint = new Waypoint(fromItem.getWaypoint());
                }
                break;
            case 2:
                waypoint = new Waypoint();
                waypoint.setPositionWGS(application.preferences.getLastKnonwPositionWGS());
                Date date = new Date();
                // 24-hour hours and minutes in the device's default locale and time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
                waypoint.setTitle(dateFormat.format(date));
                break;
            default:
                waypoint = null;
                break;
            }
        return waypoint;
    }

    @Override
    public void didPressNextButton(TableRow tableRow) {
        if (tableRow == distanceRow) {
            degreesRow.requestFocus();
        }
        if (tableRow == degreesRow) {
            didPressOk();
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        TL.v(this,"On list item click pos " + position);
        // Positions match the order rows were added: 0 opens the start search, 3 the north picker.
        if (position == 0) {
            changeFromPosition();
        }
        if (position == 3) {
            changeNorth();
        }
    }

    private void changeFromPosition() {
        Intent intent = new Intent(activity, CompassDirectionPositionSearchActivity.class);
        // Request code 0; onActivityResult does not check it and reads the chosen item from the
        // result.
        activity.startActivityForResult(intent,0);
    }

    private void changeNorth() {
        Intent intent = new Intent(activity,NorthPickerActivity.class);
        intent.putExtra("declination",declination);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled search leaves the start unchanged; only a PositionSearchResultItem under
        // "postabres" is taken.
        if(resultCode == Activity.RESULT_OK){
            Parcelable parcelable = data.getParcelableExtra("postabres");
            PositionSearchResultItem item;
            if (parcelable instanceof PositionSearchResultItem) {
                item = (PositionSearchResultItem) parcelable;
                TL.v(this, item.toString());
                fromItem = item;
                // Storing it on the application lets a later instance of this tab start from the
                // same place.
                application.compassDirectionFromItem = fromItem;
                fromRow.setValue(item.getTitle());
                updateDeclination();
            }
        }
    }

    @Override
    public void didUpdateCompasHeading(float heading) {
        // Shows the rounded heading as hint, so 123.6 shows as 124, marking that an empty field
        // means the compass bearing.
        degreesRow.setHint(Math.round(heading) + String.format("%C",(char)176));
    }

    private void updateDeclination() {
        Waypoint waypoint = getFromWaypoint();
        if (waypoint != null) {
            DBPoint fromPositionWGS = waypoint.getPositionWGS();

            // An invalid position leaves the previous declination in place.
            if (WGSPoint.isValid(fromPositionWGS)) {
                Date date = new Date();

                // x and y go in as the latitude and longitude arguments, with altitude 0 and the
                // current time in milliseconds.
                GeomagneticField geomagneticField = new GeomagneticField(
                        (float) fromPositionWGS.x,
                        (float) fromPositionWGS.y,
                        (float) 0,
                        date.getTime());

                // East of true north counts as positive, which is why didPressOk adds it to a
                // magnetic bearing.
                declination = geomagneticField.getDeclination();
                TL.v(this, "Declination = " + declination + " at " + waypoint);
            }
        }
    }
}
