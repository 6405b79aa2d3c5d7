/*
 * Builds the route filter editing screen: setupRows adds a route type spinner, start/finish
 * location rows, minimum and maximum length sliders and a sort row, in that order. The type
 * spinner puts an "all routes" entry at position 0, ahead of the plural type names, so spinner
 * positions are one higher than route type indexes. setupTypeRow and getType convert between the
 * two in opposite directions. fillCurrentFilterWithValues lets the base class fill its fields,
 * then copies the length and type choices into currentFilter.
 */
package nl.teltevex.topogps.folder.filter;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.route.RouteTypes;
import nl.teltevex.topogps.table.KeyRow;
import nl.teltevex.topogps.table.SectionHeaderRow;
import nl.teltevex.topogps.table.SpinnerRow;
import nl.teltevex.topogps.table.TitleMaxKMSliderValueRow;
import nl.teltevex.topogps.table.TitleMinKMSliderValueRow;

public class RouteFilterEditActivity extends FilterEditActivity<RouteFilter> {

    protected RouteTypes            routeTypes;
    protected SpinnerRow            typeRow;
    protected TitleMinKMSliderValueRow minLengthRow;
    protected TitleMaxKMSliderValueRow maxLengthRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so that routeTypes is already set for anything the base
        // onCreate runs.
        routeTypes = new RouteTypes(getResources());
        super.onCreate(savedInstanceState);
    }

    @Override
    public FilterManager<RouteFilter> getFilterManager() {
        return application.routeFilterManager;
    }

    @Override
    protected void setupRows() {
        setupTypeRow();
        setupLocationRowsWithSectionTitle(r.getString(R.string.filter_startfinish));
        setupLengthRows();
        setupSortRow();
    }

    protected void setupTypeRow() {
        ArrayAdapter<String> typeAdapter;

        // Put route type names into adapter
        typeAdapter = new ArrayAdapter<>(this, R.layout.spinner_item);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeAdapter.add(r.getString(R.string.folder_title_all_routes));
        for (String typeName : routeTypes.getPluralList()) {
            typeAdapter.add(typeName);
        }

        // Find type of route in adapter; 10000 means all routes
        int initialPos = 0;
        int type = currentFilter.getType();
        if (type == 10000) {
            initialPos = 0;
        }
        else {
            initialPos = routeTypes.getIndexForType(type) + 1;
        }

        // Set up UI
        String typeTitle = r.getString(R.string.routeType_type);
        rows.add(new SectionHeaderRow(typeTitle));
        typeRow = new SpinnerRow(typeAdapter, initialPos, null);
        rows.add(typeRow);
    }

    /**
     * Reverses the offset from setupTypeRow: position 3 becomes index 2 and is mapped back to a
     * type. Position 0, or an index for which getTypeForIndex throws, gives 10000.
     */
    public int getType() {
        int pos;
        int typeResult = 10000;

        pos = typeRow.getSelectedSpinnerItemPosition();
        if (pos != 0) {
            pos--;
            try {
                typeResult = routeTypes.getTypeForIndex(pos);
            }
            catch (Exception e) {
                // Fall back to all routes
            }
        }
        return(typeResult);
    }

    protected void setupLengthRows() {
        minLengthRow = new TitleMinKMSliderValueRow(displayProperties, r.getString(R.string.routeSearch_from_range), 0L);
        maxLengthRow = new TitleMaxKMSliderValueRow(displayProperties, r.getString(R.string.routeSearch_to_range), 0L);

        rows.add(new SectionHeaderRow(r.getString(R.string.filter_length)));
        rows.add(minLengthRow);
        rows.add(maxLengthRow);
        // Both sliders are created at 0, and the filter's stored lengths are set only after the
        // rows have been added and aligned.
        KeyRow.alignLastKeyRows(rows, 10.0f, 2);
        minLengthRow.setLengthInKM(currentFilter.getMinimumLengthInKm());
        maxLengthRow.setLengthInKM((currentFilter.getMaximumLengthInKm()));
    }

    @Override
    protected void fillCurrentFilterWithValues() {
        // The base fields are filled first, and the route-specific values are then set on the same
        // currentFilter.
        super.fillCurrentFilterWithValues();
        currentFilter.setMinimumLengthInKm(minLengthRow.getLengthInKM());
        currentFilter.setMaximumLengthInKm(maxLengthRow.getLengthInKM());
        currentFilter.setType(getType());
    }

}
