/*
 * Holds the panels side by side; DashboardPanelManager sizes it and shifts it horizontally to show
 * one of them.
 */
package nl.teltevex.topogps.mapaddons;

import android.content.Context;

import com.jalralio.layouts.FixedLayout;

public class DashboardPanelContainer extends FixedLayout {

	public DashboardPanelContainer(Context context) {
		super(context);
	}
	

}
