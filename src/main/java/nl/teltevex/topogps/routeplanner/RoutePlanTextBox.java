/*
 * A white panel holding one centred, black, tappable label that shows a placeholder prompt and
 * reports taps to a RoutePlanTextBoxListener. The label is created in the constructor but only
 * attached by addChildViews(). Its size follows whatever layout params the panel receives, so
 * callers set the params first and then add the children.
 */
package nl.teltevex.topogps.routeplanner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.marker.Marker;
import nl.teltevex.topogps.misc.DisplayProperties;

public class RoutePlanTextBox extends FixedLayout implements View.OnClickListener
{
    private int width;
    private int height;
    private TextView title;
    private Marker marker;
    private Context context;
    private Activity activity;
    private Resources r;
    private DisplayProperties displayProperties;
    private RoutePlanTextBoxListener listener;

    public RoutePlanTextBox(Context context, Activity activity, DisplayProperties displayProperties)
    {
        super(context);

        this.context = context;
        this.activity = activity;

        this.displayProperties = displayProperties;

        r = context.getResources();

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xff000000);
        title.setText(R.string.routePlan_placeholder);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        title.setOnClickListener(this);

        setBackgroundColor(0xffffffff);
    }

    public void setRoutePlanTextBoxListener(RoutePlanTextBoxListener listener)
    {
        this.listener = listener;
    }

    /**
     * Sizes the label to the panel width minus a 5-point margin on each side, placed that margin
     * in from the left and at the top. For a 300-pixel panel and a 10-pixel margin, the label is
     * 280 wide at x 10.
     */
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params)
    {
        super.setLayoutParams(params);

        this.height = params.height;
        this.width = params.width;

        int textMargin = displayProperties.pointsToPixels(5);
        LayoutParams lp = new LayoutParams(width-textMargin*2, height, textMargin,0);
        title.setLayoutParams(lp);
    }

    public void addChildViews()
    {
        addView(title);
    }

    /**
     * Only taps on the label count. The listener is called directly, so it must be set before the
     * label can be tapped.
     */
    @Override
    public void onClick(View v)
    {
        if (v == title) {
            listener.didPressRoutePlanTextBox();
        }

    }
}
