/*
 * NZTM2000 entry rows that put northing first. Row order, initial focus, placeholder order and the
 * focus chain are all overridden, so the user enters northing, then easting, then the title row.
 * It uses the label "NZTM" for the placeholder and saved-state keys, reports type 6, and caps each
 * field at seven characters.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.os.Bundle;

import java.util.List;

import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.projection.ProjectionNZTM2000;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleEditRow;

public class NZTMInputRows extends EastingNorthingInputRows {

    public NZTMInputRows(Bundle savedInstanceState, DisplayProperties dp) {
        super(savedInstanceState, dp);
        // Replaces the digit limits the base constructor derived from the projection.
        eastingRow.setMaxLength(7);
        northingRow.setMaxLength(7);
    }

    @Override
    public String getPlaceHolderLabel() {
        return "NZTM";
    }

    public int getType() {
        return 6;
    }

    protected void initProjection() {
        proj =  new ProjectionNZTM2000();
    }

    @Override
    public void addToList(List<TableRow> rowList) {
        // Top Y, bottom X
        rowList.add(northingRow);
        rowList.add(eastingRow);
    }

    @Override
    public void requestFocus() {
        // Top Y, bottom X
        northingRow.requestFocus();
    }

    /**
     * Example: easting 1750000.4 and northing 5900000.6 give "NZTM 5900001 1750000".
     */
    protected String generatePlaceHolderText(DBPoint rd) {
        // Top Y, bottom X
        return getPlaceHolderLabel() + " " + (int) Math.round(rd.y) + " " + (int) Math.round(rd.x);
    }
    @Override
    public void setTitleEditRow(TitleEditRow row) {
        super.setTitleEditRow(row);
        eastingNextRow  = titleEditRow;     // After X, go to title names in this case
        northingNextRow = eastingRow;       // After Y, go to X
    }
}
