/*
 * Callbacks that Menu invokes after each open or close, animated or not.
 */
package nl.teltevex.topogps.mapaddons;

public interface MenuListener 
{
	void didOpenMenu();
	void didCloseMenu();
}
