/*
 * Builds the coordinates row of a table for one WGS84 point. Each format of DisplayCoordinates
 * that is valid for the point adds its short description to the first column and its formatted
 * value to the second, with entries joined by newlines so they line up. updatePosition regenerates
 * both strings and pushes them into the row.
 */
package nl.teltevex.topogps.coordinate;

import android.content.res.Resources;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.table.TitleTwoColumnDescriptionRow;

public class CoordinateRows {
    private DisplayCoordinates displayCoordinates;
    private TitleTwoColumnDescriptionRow row;
    private String column1, column2;

    public CoordinateRows (DisplayCoordinates displayCoordinates, Resources r, DBPoint wgs) {
        this.displayCoordinates = displayCoordinates;
        // The columns start empty and are filled right away by updatePosition.
        row = new TitleTwoColumnDescriptionRow(r.getString(R.string.general_Coordinates), "","",0);
        updatePosition(wgs);
    }

    public void generateDescriptionWithWGSPoint(DBPoint wgs) {
        // For an invalid point the column strings keep their previous values. In the constructor
        // they are still null and are set on the row that way.
        if (WGSPoint.isValid(wgs)) {
            StringBuilder c1 = new StringBuilder();
            StringBuilder c2 = new StringBuilder();
            boolean firstLine = true;

            for (int i=0; i<displayCoordinates.numberOfCoordinates(); i++) {
                if (displayCoordinates.isValid(i, wgs)) {
                    String key = displayCoordinates.getCoordinateShortDescription(i);
                    String value = displayCoordinates.getCoordinateString(i, wgs);

                    // Newlines go between entries only, so two valid formats give "key1\nkey2".
                    if (firstLine) {
                        firstLine = false;
                    } else {
                        c1.append("\n");
                        c2.append("\n");
                    }
                    c1.append(key);
                    c2.append(value);
                }
            }
            column1 = c1.toString();
            column2 = c2.toString();
        }
    }

    /**
     * spaces(3) returns three blanks. Zero or negative lengths give an empty string.
     */
    public String spaces(int length) {
        if (length > 0) {
            StringBuilder spaces = new StringBuilder();
            for (int i=0; i<length; i++) {
                spaces.append(' ');
            }
            return spaces.toString();
        } else {
            return "";
        }
    }

    public TitleTwoColumnDescriptionRow getRow() { return  row; }

    public void updatePosition(DBPoint wgs) {
        generateDescriptionWithWGSPoint(wgs);
        row.setColumn1(column1);
        row.setColumn2(column2);
    }
}
