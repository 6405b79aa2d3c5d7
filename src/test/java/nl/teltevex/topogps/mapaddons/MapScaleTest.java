package nl.teltevex.topogps.mapaddons;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.jalralio.layouts.FixedLayout;

import nl.teltevex.topogps.Screen;
import nl.teltevex.topogps.coordinate.Coordinate;
import nl.teltevex.topogps.coordinate.DBPoint;
import nl.teltevex.topogps.coordinate.DBRect;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.misc.DisplayProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The scale bar: the ground distance its width spans, rounded down to 1, 2 or 5 times a power of ten. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MapScaleTest {

    @Test
    public void theBarShowsTheLargestRoundDistanceItsWidthSpans() {
        Coordinate coordinate = new Coordinate();
        coordinate.setMap(MapSelector.getMapWithID(2));
        MapScale scale = new MapScale(RuntimeEnvironment.getApplication(), coordinate, new DisplayProperties(1f));
        scale.setLayoutParams(new FixedLayout.LayoutParams(300, 20, 0, 0));
        scale.init();
        // on the equator a map pixel of the OSM map is 1.19 m at scale 1: the 298 pixels of the bar are 356 m
        DBPoint equator = coordinate.wgs2xy(new DBPoint(0, 0));
        String[] expected = {"200 m", "1 km", "2 km", "5 km"};
        double[] scales = {1, 1.0 / 4, 1.0 / 8, 1.0 / 16};
        for (int i = 0; i < scales.length; i++) {
            DBRect visible = new DBRect(equator.x - 100000, equator.y - 1000, equator.x, equator.y);
            scale.update(visible, scales[i]);
            assertEquals(expected[i], Screen.all(scale, TextView.class).get(4).getText().toString());
        }
    }
}
