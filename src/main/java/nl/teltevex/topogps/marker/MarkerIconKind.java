/*
 * Gives an icon's shape type plus optional value, unit and label strings, all of them unset by
 * default.
 */
package nl.teltevex.topogps.marker;

import android.support.annotation.Nullable;

public class MarkerIconKind
{
    public MarkerIconType type = MarkerIconType.ELLIPSE;
    @Nullable public String value = null;
    @Nullable public String unit = null;
    @Nullable public String label = null;
}
