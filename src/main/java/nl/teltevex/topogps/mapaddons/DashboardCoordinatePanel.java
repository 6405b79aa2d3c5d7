/*
 * Shows one coordinate of the current position on a title-and-subtitle button, and lets a tap step
 * through the formats that DisplayCoordinates offers. The panel listens to its own button. On a
 * position update through the DashboardPanel hook, or an index change, updatePanel rewrites the
 * title and subtitle for the chosen index. It falls back to index 0 when that format is not valid
 * for the position.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.view.ViewGroup;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.coordinate.DisplayCoordinates;
import nl.teltevex.topogps.misc.DisplayProperties;

public class DashboardCoordinatePanel extends DashboardPanel implements TopoButtonListener {

    private DisplayCoordinates displayCoordinates;

    private TitleSubTitleButton coordinateButton;
    private int                 coordinateButtonHeight;
    private static final int    COORDINATE_BUTTON_INDEX     = 1;

    // index of the displayed coordinate
    private int currentCoordinateIndex = 0;

    public DashboardCoordinatePanel(Context context, DisplayProperties displayProperties, int modus) {
        super(context, modus);

        displayCoordinates = new DisplayCoordinates(context);
        coordinateButton = new TitleSubTitleButton(context, COORDINATE_BUTTON_INDEX);
        coordinateButton.setTopoButtonListener(this);
        // The button height is 40 points normally and 34 when the panel's modus is 1.
        int dx = 40;
        if (modus==1) {dx = 34;}
        coordinateButtonHeight = displayProperties.pointsToPixels(dx);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);

        FixedLayout.LayoutParams params;
        // The button takes the full width and is vertically centred: a 100 px panel with a 40 px
        // button puts it at y 50 - 20 = 30.
        params = new FixedLayout.LayoutParams(layoutParams.width, coordinateButtonHeight, 0, (layoutParams.height / 2) - (coordinateButtonHeight / 2));
        coordinateButton.setLayoutParams(params);
    }

    @Override
    public void addChildViews() {
        addView(coordinateButton);
        coordinateButton.addChildViews();
    }

    @Override
    protected void isUpdatedPositionWGS() {
        updatePanel();
    }
    private void updatePanel() {
        if (displayCoordinates.isValid(currentCoordinateIndex, positionWGS)) {
            coordinateButton.setTitle(displayCoordinates.getCoordinateString(currentCoordinateIndex, positionWGS));
            coordinateButton.setSubTitle(displayCoordinates.getCoordinateLongDescription(currentCoordinateIndex));
        } else {
            // make sure button shows something on default.
            coordinateButton.setTitle(displayCoordinates.getCoordinateString(0, positionWGS)); //default
            coordinateButton.setSubTitle(displayCoordinates.getCoordinateLongDescription(0));

        }
    }
    public void setCurrentPanel(int i) {
        // The index wraps by the number of formats, so with 4 formats an index of 5 selects 1.
        currentCoordinateIndex = i % displayCoordinates.numberOfCoordinates();
        updatePanel();
    }
    public int getCurrentPanelIndex() {return currentCoordinateIndex;}

    @Override
    public void onTopoButtonClicked(int buttonID) {
        if (buttonID==COORDINATE_BUTTON_INDEX) {
            // Steps forward past formats that are invalid for the position, but stops at 0 even if
            // 0 is invalid. With 4 formats, current 1 and format 2 invalid, one tap lands on 3.
            do {
                currentCoordinateIndex++;
                currentCoordinateIndex = currentCoordinateIndex % displayCoordinates.numberOfCoordinates();
            } while (currentCoordinateIndex!=0 && !displayCoordinates.isValid(currentCoordinateIndex, positionWGS));
            updatePanel();
        }
    }

    @Override
    public void onTopoButtonLongClicked(int buttonID) {

    }
}
