package nl.teltevex.topogps.mapaddons;

/**
 * Called by the map buttons and labels when they are tapped or long-pressed, with the button type
 * they were given.
 */
public interface TopoButtonListener {
	void onTopoButtonClicked(int buttonType);
	void onTopoButtonLongClicked(int buttonType);
}
