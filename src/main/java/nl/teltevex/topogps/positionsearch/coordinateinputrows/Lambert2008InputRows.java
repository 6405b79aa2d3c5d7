/*
 * Lambert 2008 easting/northing entry: uses ProjectionLambert2008, labels the placeholder and
 * saved-state keys "L08", reports type 8, and caps both fields at six characters, replacing the
 * limit the base constructor derived from the projection.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.os.Bundle;

import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.projection.ProjectionLambert2008;

public class Lambert2008InputRows extends EastingNorthingInputRows {

    public Lambert2008InputRows(Bundle savedInstanceState, DisplayProperties dp) {
        super(savedInstanceState, dp);
        eastingRow.setMaxLength(6);
        northingRow.setMaxLength(6);
    }

    @Override
    public String getPlaceHolderLabel() {
        return "L08";
    }

    public int getType() {
        return 8;
    }

    protected void initProjection() {
        proj =  new ProjectionLambert2008();
    }

}
