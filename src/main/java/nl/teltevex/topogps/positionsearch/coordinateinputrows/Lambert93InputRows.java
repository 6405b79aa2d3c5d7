/*
 * Lambert 93 easting/northing entry: uses ProjectionLambert93, labels the placeholder and
 * saved-state keys "L93", reports type 7, and caps both fields at seven characters, replacing the
 * limit derived in the base constructor.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.os.Bundle;

import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.projection.ProjectionLambert93;

public class Lambert93InputRows extends EastingNorthingInputRows {

    public Lambert93InputRows(Bundle savedInstanceState, DisplayProperties dp) {
        super(savedInstanceState, dp);
        eastingRow.setMaxLength(7);
        northingRow.setMaxLength(7);
    }

    @Override
    public String getPlaceHolderLabel() {
        return "L93";
    }

    public int getType() {
        return 7;
    }

    protected void initProjection() {
        proj =  new ProjectionLambert93();
    }

}
