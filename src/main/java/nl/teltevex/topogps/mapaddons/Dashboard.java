/*
 * Builds the dashboard bar: a center button at the left, a route button at the right, and a
 * DashboardPanelManager between them. A purchase button, with info and close buttons, takes their
 * place in tile-purchase mode. The constructor creates the children and wires them to one
 * TopoButtonListener. setLayoutParams positions them from the bar's size, and addChildViews
 * attaches them to the view tree. setModus switches which group is visible and enabled.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.misc.DisplayProperties;

public class Dashboard extends FixedLayout {

    /**
     * These are the modes setModus handles. Any other value is stored but changes no visibility or
     * enabled state.
     */
    public static final int DASHBOARD_MODUS_NORMAL = 0;
    public static final int DASHBOARD_MODUS_TILE_PURCHASE = 1;

    private TopoButtonListener topoButtonListener;

    private DisplayProperties    displayProperties;

    private TopoButton    centerButton;
    private TopoButton    routeButton;
    private PurchaseButton  purchaseButton;
    private TopoButton    purchaseInfoButton;
    private TopoButton    purchaseCloseButton;
    private DashboardPanelManager panelManager;

    private int modus;

    public Dashboard(Context context, DisplayProperties displayProperties, int dashboardPanelModus, TopoButtonListener topoButtonListener, DashboardPanelListener dashboardPanelListener) {
        super(context);
        // Dark grey at alpha 191 of 255, about 75 percent opaque.
        this.setBackgroundColor(Color.argb(191, 50, 50, 50));
        this.displayProperties = displayProperties;
        this.topoButtonListener = topoButtonListener;

        centerButton = new TopoButton(context, displayProperties, 0);
        centerButton.setTopoButtonListener(topoButtonListener);
        // Only the center button reports long clicks; all other buttons keep the default of clicks
        // only.
        centerButton.setAllowLongClick(true);

        routeButton = new TopoButton(context, displayProperties, 1);
        routeButton.setTopoButtonListener(topoButtonListener);

        panelManager = new DashboardPanelManager(context, displayProperties, dashboardPanelModus, dashboardPanelListener, topoButtonListener);

        purchaseButton = new PurchaseButton(context);
        purchaseButton.setTopoButtonID(300);
        purchaseButton.setTopoButtonListener(topoButtonListener);
        // Starts empty until setPurchaseButtonText supplies the text.
        purchaseButton.getButton().setText("");

        purchaseInfoButton = new TopoButton(context, displayProperties, 302);
        purchaseCloseButton = new TopoButton(context, displayProperties, 301);
        purchaseCloseButton.setTopoButtonListener(topoButtonListener);
        purchaseInfoButton.setTopoButtonListener(topoButtonListener);

        // This touches every child, so it must follow their creation. Starting in normal mode
        // hides the purchase controls.
        setModus(DASHBOARD_MODUS_NORMAL);

    }

    public void setPurchaseButtonText(String s) {purchaseButton.getButton().setText(s);}

    public void setModus(int dashboardModus) {
        this.modus = dashboardModus;
        if (dashboardModus == DASHBOARD_MODUS_NORMAL) {
            centerButton.setVisibility(View.VISIBLE);
            routeButton.setVisibility(View.VISIBLE);
            panelManager.setVisibility(View.VISIBLE);
            purchaseButton.setVisibility(View.INVISIBLE);
            purchaseCloseButton.setVisibility(View.INVISIBLE);
            purchaseInfoButton.setVisibility(View.INVISIBLE);
            // Each group gets both visibility and enabled state switched, so exactly one group is
            // shown and active. For the purchase button, the inner button is toggled rather than
            // the wrapper.
            purchaseButton.getButton().setEnabled(false);
            purchaseCloseButton.setEnabled(false);
            purchaseInfoButton.setEnabled(false);
            routeButton.setEnabled(true);
            centerButton.setEnabled(true);
        }
        if (dashboardModus == DASHBOARD_MODUS_TILE_PURCHASE) {
            purchaseButton.setVisibility(View.VISIBLE);
            purchaseButton.getButton().setEnabled(true);
            routeButton.setVisibility(View.INVISIBLE);
            centerButton.setVisibility(View.INVISIBLE);
            panelManager.setVisibility(View.INVISIBLE);
            routeButton.setEnabled(false);
            centerButton.setEnabled(false);
            purchaseCloseButton.setEnabled(true);
            purchaseInfoButton.setEnabled(true);
            purchaseCloseButton.setVisibility(View.VISIBLE);
            purchaseInfoButton.setVisibility(View.VISIBLE);
        }

    }

    public void setLayoutParams(FixedLayout.LayoutParams layoutParams) {
        super.setLayoutParams(layoutParams);

        // Both icon buttons are square and vertically centred. Example: a 720 by 120 px bar with
        // buttonSize 80 and offset 10 puts the center button at x 10, y 20, and the route button
        // at x 720 - 10 - 80 = 630.
        int buttonSize = displayProperties.pointsToPixels(40.0F);
        int buttonRectangleOffset = displayProperties.pointsToPixels(5.0F);
        int layoutHeight = layoutParams.height;
        int layoutWidth = layoutParams.width;

        // icons
        FixedLayout.LayoutParams params;

        params = new FixedLayout.LayoutParams(buttonSize, buttonSize, buttonRectangleOffset, (layoutHeight - buttonSize) / 2);
        centerButton.setLayoutParams(params);

        params = new FixedLayout.LayoutParams(buttonSize, buttonSize, layoutWidth - buttonRectangleOffset - buttonSize, (layoutHeight - buttonSize) / 2);
        routeButton.setLayoutParams(params);

        // panel manager
        int panelManagerWidth = layoutWidth - (2 * buttonRectangleOffset) - (2 * buttonSize);
        params = new FixedLayout.LayoutParams(panelManagerWidth, layoutHeight, buttonRectangleOffset + buttonSize, 0);
        panelManager.setLayoutParams(params);

        // purchase button, info and close
        int purchaseButtonHeight = displayProperties.pointsToPixels(40.0F);
        int purchaseButtonOffset = displayProperties.pointsToPixels(20.0F);
        int purchaseButtonY = (layoutHeight-purchaseButtonHeight) / 2;
        // The purchase button spans the width minus a margin on each side and is centred
        // vertically.
        params = new FixedLayout.LayoutParams(layoutWidth-2*purchaseButtonOffset, purchaseButtonHeight, purchaseButtonOffset, purchaseButtonY);
        purchaseButton.setLayoutParams(params);

        // buttonSize is reused for the smaller info and close buttons, which sit in the top-left
        // and top-right corners.
        buttonSize = displayProperties.pointsToPixels(24.0F);
        params = new FixedLayout.LayoutParams(buttonSize, buttonSize, 0, 0);
        purchaseInfoButton.setLayoutParams(params);
        params = new FixedLayout.LayoutParams(buttonSize, buttonSize, layoutWidth - buttonSize, 0);
        purchaseCloseButton.setLayoutParams(params);
    }

    /**
     * Views added later are drawn above earlier ones, so the purchase controls sit over the panel
     * manager.
     */
    public void addChildViews() {

        // icons
        addView(centerButton);
        addView(routeButton);

        // panel manager
        addView(panelManager);

        // purchase
        addView(purchaseButton);
        addView(purchaseInfoButton);
        addView(purchaseCloseButton);

        // child views
        panelManager.addChildViews();
        purchaseButton.addChildViews();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // consume all touch events so they are not passed to views below
        return true;
    }

    public void setCenterButtonIconType(int iconType) {
        if (centerButton != null) {
            centerButton.setIconType(iconType);
        }
    }

    public DashboardPanelManager getDashboardPanelManager() {return panelManager;}

}
