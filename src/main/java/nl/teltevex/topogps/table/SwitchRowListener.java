/*
 * A callback that reports a switch's new on/off state together with the item ID of its row.
 */
package nl.teltevex.topogps.table;

public interface SwitchRowListener {
    void didChangeSwitchState(boolean active, long itemID);
}
