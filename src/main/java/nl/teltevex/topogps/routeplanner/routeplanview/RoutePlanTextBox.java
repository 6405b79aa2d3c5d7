/*
 * Shows a white strip with one centred placeholder label and forwards taps on that label to a
 * RoutePlanTextBoxListener. The constructor only builds the label. setLayoutParams sizes it to the
 * box with a side inset, and addChildViews attaches it. The listener must be set before the label
 * can be tapped.
 */
package nl.teltevex.topogps.routeplanner.routeplanview;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import nl.teltevex.topo.gps.R;
import com.jalralio.layouts.FixedLayout;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.routeplanner.RoutePlanTextBoxListener;

public class RoutePlanTextBox extends FixedLayout implements View.OnClickListener{

    private TextView           title;

    private RoutePlanTextBoxListener listener;

    private Context context;
    private Activity activity;
    private Resources               r;
    private DisplayProperties displayProperties;

    private int width, height;
    private Marker marker;

    public RoutePlanTextBox(Context context, Activity activity, DisplayProperties displayProperties)
    {
        super(context);
        this.context = context;
        this.activity = activity;
        this.displayProperties = displayProperties;
        this.r = context.getResources();

        this.title = new TextView(context);
        this.title.setGravity(Gravity.CENTER);
        this.title.setTextColor(Color.BLACK);
        this.title.setText(R.string.routePlan_placeholder);
        // The size is in scaled pixels, so the label follows the user's font-size setting.
        this.title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // The box handles the label's clicks itself, and onClick checks that the click came from
        // the label.
        this.title.setOnClickListener(this);

        setBackgroundColor(Color.WHITE);

    }

    public void setRoutePlanTextBoxListener(RoutePlanTextBoxListener listener)
    {
        this.listener = listener;
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        // The box's own size is recorded first, because the label's size is taken from it. For
        // example, if pointsToPixels(5) gave 10 and the width were 400, the label would be 380
        // wide at x = 10, with the full height at y = 0.
        super.setLayoutParams(params);

        height = params.height;
        width = params.width;

        int margin = displayProperties.pointsToPixels(5);

        LayoutParams p = new FixedLayout.LayoutParams(width - margin * 2, height, margin,0);
        title.setLayoutParams(p);
    }

    /**
     * The label is added here rather than in the constructor, so the owner decides when children
     * are attached.
     */
    public void addChildViews(){
        addView(title);
    }

    @Override
    public void onClick(View view) {
        if (view == title){
            listener.didPressRoutePlanTextBox();
        }
   }
}
