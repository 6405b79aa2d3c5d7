/*
 * Cycling panel with five value-unit readouts: speed, record time, route distance, record distance
 * and altitude. The DashboardPanel update hooks copy the inherited fields into the readouts. The
 * distance and time readouts get a short label that is cleared when the value is NaN. Taps on the
 * speed readout are handled here to cycle current, average and maximum speed. Taps on the other
 * three listened readouts go to the outer listener, and altitude gets no listener. setLayoutParams
 * chooses one of two arrangements by modus.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.view.ViewGroup;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.misc.DisplayProperties;

public class DashboardCyclingPanel extends DashboardPanel implements TopoButtonListener {

    private ValueUnitButton speedoMeter;
    private ValueUnitButton clock;
    private ValueUnitButton routeDistanceMeter;
    private ValueUnitButton recordDistanceMeter;
    private ValueUnitButton altitudeMeter;

    private int             buttonHeight;
    private int             speedButtonHeight;

    /**
     * Only the speed hook that matches speedButtonModus writes to the speed readout.
     */
    private static final int NUMBER_OF_SPEED_BUTTON_MODI = 3;
    private static final int SPEED_BUTTON_MODUS_SPEED = 0;
    private static final int SPEED_BUTTON_MODUS_AVERAGE = 1;
    private static final int SPEED_BUTTON_MODUS_MAX = 2;

    private int speedButtonModus = SPEED_BUTTON_MODUS_SPEED;

    public DashboardCyclingPanel(Context context, DisplayProperties displayProperties, int modus, TopoButtonListener topoButtonListener) {
        super(context, modus);

        // create buttons
        speedoMeter = new ValueUnitButton(context, displayProperties, 103);
        speedoMeter.setType(0);
        speedoMeter.setValueLabelTextSize(24);
        speedoMeter.setTextHeight(28);
        clock                       = new ValueUnitButton(context, displayProperties, 100);
        clock.setType(2);
        clock.setValueLabelTextSize(14);
        clock.setTextHeight(21);
        routeDistanceMeter                = new ValueUnitButton(context, displayProperties, 101);
        routeDistanceMeter.setType(1);
        routeDistanceMeter.setValueLabelTextSize(14);
        routeDistanceMeter.setTextHeight(21);
        recordDistanceMeter           = new ValueUnitButton(context, displayProperties, 102);
        recordDistanceMeter.setType(1);
        recordDistanceMeter.setValueLabelTextSize(14);
        recordDistanceMeter.setTextHeight(21);
        altitudeMeter               = new ValueUnitButton(context, displayProperties, 104);
        altitudeMeter.setType(3);
        altitudeMeter.setDescription("alt");
        altitudeMeter.setValueLabelTextSize(14);
        altitudeMeter.setTextHeight(21);

        //listeners
        speedoMeter.setTopoButtonListener(this);
        clock.setTopoButtonListener(topoButtonListener);
        routeDistanceMeter.setTopoButtonListener(topoButtonListener);
        recordDistanceMeter.setTopoButtonListener(topoButtonListener);

        // heights
        buttonHeight = displayProperties.pointsToPixels(20.0F);
        speedButtonHeight = displayProperties.pointsToPixels(34.0F);

    }

    @Override
    public void addChildViews() {
        // add views to panel
        this.addView(clock);
        this.addView(routeDistanceMeter);
        this.addView(recordDistanceMeter);
        this.addView(altitudeMeter);
        this.addView(speedoMeter);

        speedoMeter.addChildViews();
        clock.addChildViews();
        routeDistanceMeter.addChildViews();
        recordDistanceMeter.addChildViews();
        altitudeMeter.addChildViews();
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        // sets the button sizes and positions
        super.setLayoutParams(layoutParams);

        FixedLayout.LayoutParams params;
        int w = layoutParams.width;
        int h = layoutParams.height;

        // In modus 0, the speed readout is centred with two readouts stacked on each side. In
        // modus 1, all five sit in one row. Any other modus leaves the children unpositioned.
        if (modus == 0) {

            // Example for modus 0 with a 300 by 120 px panel, buttonHeight 20 and
            // speedButtonHeight 34: y1 = 30 - 10 = 20, y4 = 84 - 10 = 74, and speedoY = 60 - 17 =
            // 43.
            int y1 = (int)Math.round((h / 4.0) - (buttonHeight / 2.0));
            int y4 = (int)Math.round((h*0.7) - (buttonHeight / 2.0));

            int speedoY = (int)Math.round((0.5 * h) - (speedButtonHeight / 2.0));

            // w / 3 is integer division before the rounding, so both 300 and 301 give 100. The
            // speed readout is then 120 wide at x 90.
            int buttonWidth = Math.round(w / 3);
            int speedoButtonWidth = (int)Math.round(w * .4);

            params = new FixedLayout.LayoutParams(speedoButtonWidth, speedButtonHeight, (w-speedoButtonWidth) / 2, speedoY);
            speedoMeter.setLayoutParams(params);

            params = new FixedLayout.LayoutParams(buttonWidth, buttonHeight, w - buttonWidth, y1);
            routeDistanceMeter.setLayoutParams(params);

            params = new FixedLayout.LayoutParams(buttonWidth, buttonHeight, w - buttonWidth, y4);
            recordDistanceMeter.setLayoutParams(params);

            params = new FixedLayout.LayoutParams(buttonWidth, buttonHeight, 0, y4);
            clock.setLayoutParams(params);

            params = new FixedLayout.LayoutParams(buttonWidth, buttonHeight, 0, y1);
            altitudeMeter.setLayoutParams(params);

        } else if (modus == 1) {

            int y1 = (int)Math.round((h / 2.0) - (buttonHeight / 2.0));
            int speedoY = (int)Math.round((0.5 * h) - (speedButtonHeight / 2.0));

            // Columns are w / 5 wide; from left they hold altitude, clock, speed, record distance
            // and route distance. A 500 px panel gives 100 px columns.
            int buttonWidth = w / 5;
            int speedoButtonWidth = buttonWidth;

            params = new FixedLayout.LayoutParams(speedoButtonWidth, speedButtonHeight, buttonWidth * 2, speedoY);
            speedoMeter.setLayoutParams(params);

            params = new FixedLayout.LayoutParams(buttonWidth, buttonHeight, buttonWidth * 4, y1);
            routeDistanceMeter.setLayoutParams(params);

            params = new FixedLayout.LayoutParams(buttonWidth, buttonHeight, buttonWidth * 3, y1);
            recordDistanceMeter.setLayoutParams(params);

            params = new FixedLayout.LayoutParams(buttonWidth, buttonHeight, buttonWidth, y1);
            clock.setLayoutParams(params);

            params = new FixedLayout.LayoutParams(buttonWidth, buttonHeight, 0, y1);
            altitudeMeter.setLayoutParams(params);
        }
    }

    @Override
    public void isUpdatedSpeed() {
        // Outside speed mode, new speed values are ignored. setSpeedButtonModus redraws from the
        // stored field when the mode changes.
        if (speedButtonModus == SPEED_BUTTON_MODUS_SPEED) {
            speedoMeter.setValue(speed);
        }
    }

    @Override
    public void isUpdatedAverageSpeed() {
        if (speedButtonModus == SPEED_BUTTON_MODUS_AVERAGE) {
            speedoMeter.setValue(averageSpeed);
        }
    }

    @Override
    public void isUpdatedMaximumSpeed() {
        if (speedButtonModus == SPEED_BUTTON_MODUS_MAX) {
            speedoMeter.setValue(maxSpeed);
        }
    }

    @Override
    public void isUpdatedAltitude() {
        altitudeMeter.setValue(altitude);
    }

    public void setSpeedButtonModus(int i) {
        // The mode wraps, so stepping on from max (2) returns to speed (0). Each case sets the
        // label and then pulls the stored value for its mode, so the readout changes at once
        // rather than at the next update.
        speedButtonModus = i % NUMBER_OF_SPEED_BUTTON_MODI;
        switch (speedButtonModus) {
            case SPEED_BUTTON_MODUS_SPEED:
                speedoMeter.setDescription("");
                speedoMeter.setType(0);
                isUpdatedSpeed();
                break;
            case SPEED_BUTTON_MODUS_AVERAGE:
                speedoMeter.setDescription("avg");
                speedoMeter.setType(0);
                isUpdatedAverageSpeed();
                break;
            case SPEED_BUTTON_MODUS_MAX:
                speedoMeter.setDescription("max");
                speedoMeter.setType(0);
                isUpdatedMaximumSpeed();
                break;
        }
    }

    @Override
    public void isUpdatedRecordTime() {
        clock.setValue(recordTime);
        // A NaN record time clears the label while the readout still receives the NaN value.
        if (Double.isNaN(recordTime)) {
            clock.setDescription("");
        } else {
            clock.setDescription("rec");
        }
    }

    @Override
    public void isUpdatedRouteDistance() {
        // routeDistanceModus picks which hook feeds the route readout: 0 for route distance, 1 for
        // planned distance. Updates from the other hook are ignored.
        if (routeDistanceModus==0) {
            setRouteDistanceMeter(routeDistance);
        }
    }

    @Override
    public void isUpdatedPlannedDistance() {
        if (routeDistanceModus==1) {
            setRouteDistanceMeter(plannedDistance);
        }
    }
    /**
     * Both route hooks share this, so the label rule is the same for either distance.
     */
    private void setRouteDistanceMeter(double d) {
        routeDistanceMeter.setValue(d);
        if (Double.isNaN(d)) {
            routeDistanceMeter.setDescription("");
        } else {
            routeDistanceMeter.setDescription("rte");
        }
    }

    @Override
    public void isUpdatedRecordDistance() {
        recordDistanceMeter.setValue(recordDistance);
        if (Double.isNaN(recordDistance)) {
            recordDistanceMeter.setDescription("");
        } else {
            recordDistanceMeter.setDescription("rec");
        }
    }

    @Override
    public void onTopoButtonClicked(int buttonID) {
        // 103 is the code given to the speed readout in the constructor, and each tap advances one
        // mode.
        if (buttonID == 103) {
            setSpeedButtonModus(speedButtonModus + 1);
        }
    }

    @Override
    public void onTopoButtonLongClicked(int buttonID) {

    }
}
