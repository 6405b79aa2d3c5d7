/*
 * Selects the map access that a screenshot export uses. Both constants, and the fallback after the
 * switch, return a new ScreenshotMapAccess built from the given context.
 */
package nl.teltevex.topogps.dataimpexp.exporting;

import android.content.Context;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.purchase.MapAccess.BaseMapAccess;
import nl.teltevex.topogps.purchase.MapAccess.ScreenshotMapAccess;

public enum FileExportMapScreenshotMapAccessType {

    NORMAL,
    MAPFEEDBACK;

    @NonNull
    public BaseMapAccess getMapAccess(@NonNull Context context){
        switch (this) {
            case NORMAL: {
                return new ScreenshotMapAccess(context);
            }
            case MAPFEEDBACK: {
                return new ScreenshotMapAccess(context);
            }
        }
        // Java requires a return after a switch on an enum even when every constant is handled.
        return new ScreenshotMapAccess(context);
    }

}
