/*
 * A degrees-and-minutes variant of DegreeMinutesSecondsRow that uses R.layout.row_dm and has no
 * seconds at all.
 */
package nl.teltevex.topogps.table;

import android.content.Context;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

public class DegreeMinutesRow extends DegreeMinutesSecondsRow {

    // Initialize
    public DegreeMinutesRow(DisplayProperties displayProperties, Context context, String key, String upperHemisphereDescription, String lowerHemisphereDescription) {
        super(displayProperties,context,key,upperHemisphereDescription,lowerHemisphereDescription);
    }

    @Override
    public int layoutResourceID() {
        return R.layout.row_dm;
    }

    /**
     * A value that is not positive makes setInputBounds leave minutes without a length limit and
     * skip all seconds wiring.
     */
    @Override
    protected int getMinutesMaxLength() {
        return -1;
    }

    /**
     * Also called from the superclass constructor, so no seconds text is ever stored for this row.
     */
    @Override
    public void setSeconds(String seconds) {
        // Do nothing
    }

    @Override
    public String getSeconds() {
        return null;
    }


}
