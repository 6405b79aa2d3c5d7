/*
 * A slider row for distances from 0 to 1000 km on a logarithmic scale. Slider positions 0 to 10000
 * map through exponential functions, so short distances get finer steps, and the unit text shows
 * the rounded km value.
 */
package nl.teltevex.topogps.table;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

public class TitleKMSliderValueRow extends TitleSliderValueRow
{
    private int maxValue = 10000;

    public TitleKMSliderValueRow(DisplayProperties displayProperties, String title, long id)
    {
        super(displayProperties, title, id);
        setSliderMaxValue(maxValue);
    }

    @Override
    public void updateUnitTextView()
    {
        String unitText = String.format("%d km", (int) Math.round(getLengthInKM()));
        setText(R.id.row_title_slider_unit, unitText);
    }

    public void setLengthInKM(double lengthInKM)
    {
        int value = lengthInKMToSliderValue(lengthInKM);
        setSliderValue(value);
        updateUnitTextView();
    }

    public double getLengthInKM()
    {
        int value = getSliderValue();
        return sliderValueToLengthInKM(value);
    }

    public int lengthInKMToSliderValue(double lengthInKM)
    {
        double d=6.0;
        // This is the inverse of sliderValueToLengthInKM. 100 km gives ln(402.43 × 0.1 + 1)/6 ≈
        // 0.62, which is slider 6199; 1000 km gives exactly 10000, and 0 km gives 0.
        double value = Math.log(Math.expm1(1.0*d) * lengthInKM/1000.0 + 1.0) / d;
        return (int) Math.round((double)maxValue * value);
    }

    public double sliderValueToLengthInKM(int sliderValue)
    {
        double d=6.0;
        double relativeValue =  ((double) sliderValue)/ ((double) maxValue);
        // Slider 5000 gives expm1(3)/expm1(6) × 1000 ≈ 47.4 km.
        double value = Math.expm1(relativeValue*d) / Math.expm1(1.0*d) * 1000.0;
        return value;
    }
}
