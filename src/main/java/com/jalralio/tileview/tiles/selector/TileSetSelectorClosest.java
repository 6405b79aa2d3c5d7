/*
 * Selects, from a detail level set, the level whose scale lies nearest to the requested scale
 * multiplied by an adjustable factor.
 */
package com.jalralio.tileview.tiles.selector;

import android.util.Log;

import com.jalralio.tileview.detail.DetailLevel;
import com.jalralio.tileview.detail.DetailLevelSet;

public class TileSetSelectorClosest implements TileSetSelector {

    /**
     * Factor applied to the requested scale before comparing; the default of 1 compares the scale
     * as given.
     */
    private double scaleMultiplier = 1;

    public void setScaleMultiplier(double scaleMult){
        scaleMultiplier = scaleMult;
    }

    @Override
    public DetailLevel find( double scale, DetailLevelSet set ) {
        DetailLevel match = null;
        if( set.size() != 0 ) {
            double diffToMatch = 0;
            for( DetailLevel thisLevel : set ) {
                if( match == null ) {
                    match = thisLevel;
                    diffToMatch = Math.abs( scaleMultiplier * scale - match.getScale() );
                } else {
                    double diffToCurrent = Math.abs( scaleMultiplier * scale - thisLevel.getScale() );
                    // The strict comparison keeps the earlier level on a tie. Example: scale 0.5
                    // with multiplier 2 gives a target of 1.0; levels 0.5, 1.0 and 2.0 differ by
                    // 0.5, 0 and 1.0, so 1.0 wins.
                    if( diffToCurrent < diffToMatch ) {
                        match = thisLevel;
                        diffToMatch = diffToCurrent;
                    }
                }
            }
            if(match == null) Log.v("detail level dit not find match", "scale: " + scale);
        }
        // Null when the set is empty.
        return match;
    }
}
