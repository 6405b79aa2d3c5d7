/*
 * Sets up the inherited easting/northing input rows for the Dutch RD grid. It caps both rows at
 * six characters, supplies a ProjectionRDNL through initProjection, and reports the label "RD" and
 * type code 5.
 */
package nl.teltevex.topogps.positionsearch.coordinateinputrows;

import android.os.Bundle;

import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.projection.ProjectionRDNL;

public class RDInputRows extends EastingNorthingInputRows {

    public RDInputRows(Bundle savedInstanceState, DisplayProperties displayProperties) {

        super(savedInstanceState,displayProperties);

        eastingRow.setMaxLength(6);
        northingRow.setMaxLength(6);
    }

    @Override
    protected void initProjection() {
        this.proj = new ProjectionRDNL();
    }

    @Override
    public String getPlaceHolderLabel() {
        return "RD";
    }

    @Override
    public int getType() {
        return 5;
    }

}
