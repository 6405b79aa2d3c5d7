/*
 * A km slider whose zero position means no minimum. NaN sets the slider to 0, and slider 0, which
 * maps to exactly 0 km, is read back as NaN; the inherited label then shows 0 km because
 * Math.round of NaN is 0.
 */
package nl.teltevex.topogps.table;

import nl.teltevex.topogps.misc.DisplayProperties;

public class TitleMinKMSliderValueRow extends TitleKMSliderValueRow
{
    public TitleMinKMSliderValueRow(DisplayProperties displayProperties, String title, long id)
    {
        super(displayProperties, title, id);
    }

    public void setLengthInKM(double lengthInKM)
    {
        if(Double.isNaN(lengthInKM))
            lengthInKM=0.0;
        super.setLengthInKM(lengthInKM);
    }
    public double getLengthInKM()
    {
        double d=super.getLengthInKM();
        if(d==0)
            d=Double.NaN;
        return d;
    }

}
