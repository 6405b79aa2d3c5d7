/*
 * Checks that the R class compiled into the test build agrees with the resource table the app's
 * Resources load, and that code reading strings and format arguments gets the expected text. The
 * first test walks every nested class of R except styleable and resolves each constant back to its
 * package, type and entry name. The second compares a string reached through
 * FormatSystemOfMeasurement with the same string read directly, then formats one string with an
 * argument.
 */
package nl.teltevex.topogps.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;

import java.lang.reflect.Field;

import nl.teltevex.topo.gps.R;
import nl.teltevex.topogps.misc.formatter.FormatSystemOfMeasurement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// TopoGPSApplication is still out of the build (exclude list); a plain Application holds the resources meanwhile.
@Config(application = Application.class)
public class ResourcesTest {

    /** Every id in the committed R.java names the same resource in the table that aapt built. */
    @Test
    public void committedRMatchesResourceTable() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // R.styleable holds int arrays and attribute indices rather than resource ids, so its
            // fields cannot be resolved through Resources.
            if (type.getSimpleName().equals("styleable")) {
                continue;
            }
            for (Field f : type.getDeclaredFields()) {
                // Fields of the other nested R classes are static ints, so getInt(null) reads each
                // id without an instance.
                int id = f.getInt(null);
                String where = String.format("%s.%s = 0x%08x", type.getSimpleName(), f.getName(), id);
                assertEquals(where, "nl.teltevex.topo.gps", res.getResourcePackageName(id));
                assertEquals(where, type.getSimpleName(), res.getResourceTypeName(id));
                // Resource entry names may contain dots, which become underscores in R field
                // names; for example a style named "Theme.App" appears as the field Theme_App.
                assertEquals(where, f.getName(), res.getResourceEntryName(id).replace('.', '_'));
                checked++;
            }
        }
        // The lower bound keeps an empty or nearly empty R class from passing the loop vacuously.
        assertTrue(checked > 1200);
    }

    @Test
    public void codeReadsItsStringsAndFormats() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.som_metric),
                app.getString(FormatSystemOfMeasurement.METRIC.getNameResourceID()));
        // The format argument 3 is substituted into the string's placeholder, giving "Stop
        // download (3)".
        assertEquals("Stop download (3)", app.getString(R.string.cache_stop_download, 3));
    }
}
