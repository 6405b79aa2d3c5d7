/*
 * Fills a table row, titled with the coordinates string resource, with the coordinate descriptions
 * of a point. Titles go in the first column and values in the second. The title and value pairs
 * come from the shared DisplayCoordinates instance for the default map ID. updatePosition
 * refreshes both columns and clears them when the point is null or fails validation.
 */
package nl.teltevex.topogps.geometry.coordinate;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.App;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.table.TitleTwoColumnDescriptionRow;
import nl.teltevex.topogps.tools.StringTools;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.tools.functional.Mapper;

public class CoordinateRows {

    private TitleTwoColumnDescriptionRow row;
    /**
     * A single instance obtained from getInstance is used for every description.
     */
    private DisplayCoordinates displayCoordinates = DisplayCoordinates.getInstance();

    public CoordinateRows(@NonNull Resources resources, @NonNull DBPoint xyPoint) {
        // Both description columns start empty. updatePosition fills them straight away.
        row = new TitleTwoColumnDescriptionRow(resources.getString(R.string.general_Coordinates), "", "",0);
        updatePosition(xyPoint);
    }

    public CoordinateRows(DisplayCoordinates displayCoordinates, @NonNull Resources resources, @NonNull DBPoint xyPoint) {
        this(resources, xyPoint);
    }

    @Nullable
    public Pair<String, String> generateDescriptionWithWGSPoint(DBPoint wgsPoint) {
        // Points rejected by WGSPoint.isValid give null, and updatePosition then clears the row.
        if (!WGSPoint.isValid(wgsPoint)) return null;
        StringBuilder desc1 = new StringBuilder();
        StringBuilder desc2 = new StringBuilder();
        FList<Pair<String,String>> descriptions = displayCoordinates.coordinateDescriptions(wgsPoint, App.getDefaultMapID(), null);
        FList<String> rowTitles = descriptions.map(new Mapper<Pair<String, String>, String>() {
            @Override
            public String map(Pair<String, String> input) {
                return input.first;
            }
        });
        FList<String> rowContent = descriptions.map(new Mapper<Pair<String, String>, String>() {
            @Override
            public String map(Pair<String, String> input) {
                return input.second;
            }
        });
        // Both lists are joined with newlines in the same order, so line n of the first column is
        // the title for line n of the second column.
        desc1.append(StringTools.collapse(rowTitles,"\n"));
        desc2.append(StringTools.collapse(rowContent,"\n"));
        return new Pair<>(desc1.toString(),desc2.toString());
    }

    public String spaces(int nSpaces) {
        // A count of zero or less gives an empty string.
        if (nSpaces <= 0) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < nSpaces; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }

    public TitleTwoColumnDescriptionRow getRow() {
        return row;
    }

    /**
     * Only the two description columns are emptied. The row title stays.
     */
    public void clear() {
        row.setColumn1("");
        row.setColumn2("");
    }

    public void updatePosition(@NonNull DBPoint xyPoint) {
        if (xyPoint == null) {
            clear();
            return;
        }
        // When this is null, the old text is cleared rather than left on display.
        Pair<String,String> coordinate = generateDescriptionWithWGSPoint(xyPoint);
        if (coordinate == null) {
            clear();
            return;
        }
        row.setColumn1(coordinate.first);
        row.setColumn2(coordinate.second);
    }
}
