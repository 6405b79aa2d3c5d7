/*
 * A km slider whose top position means no maximum. Any value that rounds to 1000 km or more is
 * reported as NaN and shown with an infinity sign, and a NaN set from outside moves the slider to
 * its end.
 */
package nl.teltevex.topogps.table;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

public class TitleMaxKMSliderValueRow extends TitleKMSliderValueRow
{
    public TitleMaxKMSliderValueRow(DisplayProperties displayProperties, String title, long id)
    {
        super(displayProperties, title, id);
    }

    @Override
    public void updateUnitTextView()
    {
        String unitText;
        if(Double.isNaN(getLengthInKM()))
         unitText = "\u221e km";
        else
            unitText = String.format("%d km", (int) Math.round(getLengthInKM()));

        setText(R.id.row_title_slider_unit, unitText);
    }

    public void setLengthInKM(double lengthInKM)
    {
        if(Double.isNaN(lengthInKM))
            lengthInKM=1000.0;
        super.setLengthInKM(lengthInKM);
    }
    public double getLengthInKM()
    {
        double d=super.getLengthInKM();
        // 999.6 km rounds to 1000, so it is already treated as unlimited.
        if(Math.round(d)>=1000)
            d=Double.NaN;
        return d;
    }

}
