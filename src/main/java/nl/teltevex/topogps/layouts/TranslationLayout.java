package nl.teltevex.topogps.layouts;

import android.content.Context;

/**
 * AnchorLayout for children given in map units: a child at (x, y) is placed at
 * (x * scale, y * scale) in scaled map pixels, anchored but not scaled itself.
 */
public class TranslationLayout extends AnchorLayout {

    public TranslationLayout(Context context) {
        super(context);
    }

    public void setScale(double scale) {
        this.scale = scale;
        requestLayout();
    }
}
