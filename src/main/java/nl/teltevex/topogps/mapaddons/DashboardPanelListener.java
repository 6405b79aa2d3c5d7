/*
 * Callback through which DashboardPanelManager reports the index of a newly selected panel.
 */
package nl.teltevex.topogps.mapaddons;

public interface DashboardPanelListener {
	public void didSelectDashboardPanel(int panelIndex);
}
