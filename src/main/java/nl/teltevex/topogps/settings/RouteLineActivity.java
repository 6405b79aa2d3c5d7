/*
 * Edits the colour and width of one map line, which is the record line, the plan line or a
 * numbered route line, using five sliders and a live preview row. onCreate reads the line index
 * from the intent, loads that line's stored colour and width from Preferences, and seeds the
 * sliders from them. Every slider change rebuilds the colour and width from all the sliders and
 * redraws the preview. onPause writes the slider values back to the matching preference and asks
 * the matching manager to refresh its drawn lines.
 */
package nl.teltevex.topogps.settings;

import android.app.ActionBar;
import android.app.ListActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.ArrayList;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.table.SliderRowListener;
import nl.teltevex.topogps.table.TableAdapter;
import nl.teltevex.topogps.table.TableRow;
import nl.teltevex.topogps.table.TitleLineViewVerticalRow;
import nl.teltevex.topogps.table.TitleSliderRow;

public class RouteLineActivity extends ListActivity implements SliderRowListener {

    /**
     * These are the IDs given to the slider rows; the change callback ignores them and reads every
     * slider again.
     */
    private static final int RED_SLIDER_ID          = 4;
    private static final int GREEN_SLIDER_ID        = 5;
    private static final int BLUE_SLIDER_ID         = 6;
    private static final int TRANSPARANCY_SLIDER_ID = 7;
    private static final int WIDTH_SLIDER_ID        = 8;

    /**
     * This is the intent extra holding the line index; when there is no intent or no extra, the
     * index stays 0, which is the first route line.
     */
    public static final String LINE_INDEX_KEY       = "lineIndexKey";

    private Resources                                    r;
    private float                                        pixelDensity;
    private int                                          lineIndex;

    private Preferences preferences;
    private ArrayList<TableRow>                          items;

    private TitleSliderRow                               redSlider;
    private TitleSliderRow                               blueSlider;
    private TitleSliderRow                               greenSlider;
    private TitleSliderRow                               widthSlider;
    private TitleSliderRow                               transparancySlider;
    private TitleLineViewVerticalRow                                    example;

    private TableAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        items = new ArrayList<>();
        // actionBar
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();
        // init
        TopoGPSApplication application = (TopoGPSApplication) getApplication();
        DisplayProperties displayProperties = new DisplayProperties(this);
        pixelDensity = displayProperties.getPixelDensity();
        r = getResources();
        preferences = application.preferences;

        Intent intent = getIntent();
        lineIndex = 0;
        if (intent != null) {
            lineIndex = intent.getIntExtra(LINE_INDEX_KEY, lineIndex);
        }

        // For the title, -2 means plan, any other negative means record, and otherwise the route
        // number is shown 1-based, so index 2 is titled with route 3.
        if (lineIndex == -2) {
            actionBar.setTitle(r.getString(R.string.lineSetter_plan));
        } else if (lineIndex < 0) {
            actionBar.setTitle(r.getString(R.string.lineSetter_record));
        } else {
            actionBar.setTitle(r.getString(R.string.lineSetter_route) + " " + (lineIndex + 1));
        }

        int color = 0;
        float width = 0;

        // -1 is the record line, -2 the plan line, other values are route lines
        if (lineIndex == -1) {
            color = preferences.getRecordLineColor();
            width = preferences.getRecordLineWidth();
        } else if (lineIndex == -2) {
            color = preferences.getPlanLineColor();
            width = preferences.getPlanLineWidth();
        }
        else {
            // If reading the route line fails, both colour and width end at 0: when the colour
            // read throws, width is never read, and when the width read throws, the colour is
            // reset here.
            try {
                color = preferences.getRouteLineColor(lineIndex);
                width = preferences.getRouteLineWidth(lineIndex);
            }
            catch (Exception e){
                color = 0;
            }
        }

        // 255 is the top of an 8-bit ARGB channel, the range used for the red, green, blue and
        // transparency sliders.
        int sliderWidth  = 255;

        String redKey   = r.getString(R.string.settings_Red);
        String greenKey = r.getString(R.string.settings_Green);
        String blueKey  = r.getString(R.string.settings_Blue);
        String transparancyKey  = r.getString(R.string.settings_Transparancy);
        String widthKey = r.getString(R.string.settings_Width);

        redSlider     = new TitleSliderRow(displayProperties, redKey  , sliderWidth, RED_SLIDER_ID);
        greenSlider   = new TitleSliderRow(displayProperties, greenKey, sliderWidth, GREEN_SLIDER_ID);
        blueSlider    = new TitleSliderRow(displayProperties, blueKey , sliderWidth, BLUE_SLIDER_ID);

        // The stored ARGB int is split into its channels to seed each slider.
        redSlider.setSliderValue(Color.red(color));
        greenSlider.setSliderValue(Color.green(color));
        blueSlider.setSliderValue(Color.blue(color));

        redSlider.setSliderRowListener(this);
        blueSlider.setSliderRowListener(this);
        greenSlider.setSliderRowListener(this);

        // The width slider holds twice the line width, which gives half-unit steps; its maximum of
        // 40 allows widths up to 20.
        int maxWidth = 40;

        widthSlider = new TitleSliderRow(displayProperties, widthKey, maxWidth, WIDTH_SLIDER_ID);
        transparancySlider = new TitleSliderRow(displayProperties, transparancyKey, sliderWidth, TRANSPARANCY_SLIDER_ID);

        transparancySlider.setSliderValue(Color.alpha(color));
        // The width is doubled and rounded, so 3.5 becomes 7, and 3.3 becomes 6.6, which rounds to
        // 7 and comes back as 3.5.
        widthSlider.setSliderValue(Math.round(2 * width));

        widthSlider.setSliderRowListener(this);
        transparancySlider.setSliderRowListener(this);

        String exampleKey = r.getString(R.string.settings_Example);
        example = new TitleLineViewVerticalRow(displayProperties, exampleKey, 0);
        example.setColor(color);
        // The stored width is multiplied by pixelDensity to get the preview's drawn width.
        example.setWidth(width * pixelDensity);

        // The order in which rows are added is the order in which they are listed: the preview
        // first, then width, transparency, red, green and blue.
        items.add(example);
        items.add(widthSlider);
        items.add(transparancySlider);
        items.add(redSlider);
        items.add(greenSlider);
        items.add(blueSlider);

        adapter = new TableAdapter(this, items);
        setListAdapter(adapter);
        getListView().setBackgroundColor(Color.WHITE);
    }

    /**
     * Despite its label, the transparency slider supplies alpha, so 255 is fully opaque and 0 is
     * invisible.
     */
    private int getColorFromSliders() {
        int red   = redSlider.getSliderValue();
        int blue  = blueSlider.getSliderValue();
        int green = greenSlider.getSliderValue();
        int alpha = transparancySlider.getSliderValue();
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * This undoes the doubling from onCreate, so a slider value of 7 gives a width of 3.5.
     */
    private float getWidthFromSlider() {
        return ((float) widthSlider.getSliderValue()) / 2f;
    }

    @Override
    public void didChangeSliderValue(int value, long id) {
        // Both arguments are ignored, and the preview is rebuilt from every slider on each change.
        example.setColor(getColorFromSliders());
        example.setWidth(getWidthFromSlider() * pixelDensity);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
        }
        return handled;
    }

    @Override
    public void onPause() {
        // Update preferences
        TL.v(this, "ON PAUSE");
        TopoGPSApplication application = (TopoGPSApplication) getApplication();
        // Saving happens whenever the screen leaves the foreground, with no separate save action;
        // each branch then tells its own manager to reload the stored values.
        if (lineIndex == -1) {
            preferences.setRecordLineColor(getColorFromSliders());
            preferences.setRecordLineWidth(getWidthFromSlider());
            application.recordManager.updatePathColorAndWidth();
        } else if (lineIndex == -2) {
            preferences.setPlanLineColor(getColorFromSliders());
            preferences.setPlanLineWidth(getWidthFromSlider());
            application.routePlanner.updatePlanLineProperties();
        } else {
            preferences.setRouteLineColor(lineIndex, getColorFromSliders());
            preferences.setRouteLineWidth(lineIndex, getWidthFromSlider());
            application.routeManager.updateColorsAndLineWidths();
        }
        // The superclass is called only after the values are stored and the managers are updated.
        super.onPause();
    }
}
