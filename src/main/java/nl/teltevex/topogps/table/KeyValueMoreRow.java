/*
 * A KeyValueRow that uses the row_keyvalue_more layout, keeping all key/value behaviour and view
 * IDs of its parent.
 */
package nl.teltevex.topogps.table;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.DisplayProperties;

@SuppressWarnings("unused")
public class KeyValueMoreRow extends KeyValueRow{

	public KeyValueMoreRow(DisplayProperties displayProperties, String key, String value, long id){
		// Key width 0 leaves the layout's own key width in place until setKeyWidth or alignment
		// sets one.
		super(displayProperties, key, value, 0, id);
	}
	
	public KeyValueMoreRow(DisplayProperties displayProperties, String key, String value, int keyWidth, long id){
		super(displayProperties, key, value, keyWidth, id);
	}
		
	@Override
	public int layoutResourceID() {
		return R.layout.row_keyvalue_more;
	}
}
