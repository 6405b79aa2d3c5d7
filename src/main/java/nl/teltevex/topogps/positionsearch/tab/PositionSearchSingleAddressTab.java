/*
 * Address search tab that ends the search after a single choice: procesResult returns the chosen
 * item to the caller as the activity result and closes the activity.
 */
package nl.teltevex.topogps.positionsearch.tab;

import android.app.Activity;
import android.os.Bundle;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.positionsearch.PositionSearchResultItem;

public class PositionSearchSingleAddressTab extends PositionSearchAddressTab {

	public PositionSearchSingleAddressTab(Bundle savedInstanceState, Activity activity, DisplayProperties displayProperties, TopoGPSApplication application) {
		super(savedInstanceState, activity, displayProperties, application);
	}

    @Override
    protected void procesResult(PositionSearchResultItem result){
        // setIntentResult treats a null result as a cancellation before the activity finishes.
        setIntentResult(result);
        activity.finish();

    }
}
