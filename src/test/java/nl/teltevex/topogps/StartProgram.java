package nl.teltevex.topogps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import servers.StubServers;

/**
 * The start command, {@code mvn test -Dtest=StartProgram}: starts the program as Android does (the launcher intent of
 * the manifest, which creates the application and the launcher activity) with the server stand-in answering the tile
 * and routing requests, lets the main looper run until the map's tiles are in, writes what the screen shows to
 * target/start-screen.png (the build directory) and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartProgram {

    @Test
    public void start() throws Exception {
        StubServers servers = StubServers.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + activity.getApplication().getClass().getName() + " and " + launcher.getName());

        View map = ((TopoGPSApplication) activity.getApplication()).mapManager.getTileView();
        Screen.waitFor(() -> Screen.tilesShown(map));

        // Each window is drawn as the device draws it (hardware rendering of its views), the dialogs over the map.
        System.setProperty("robolectric.pixelCopyRenderMode", "hardware");
        List<Window> windows = new ArrayList<>();
        windows.add(activity.getWindow());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow());
            }
        }
        View decor = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        List<String> texts = new ArrayList<>();
        for (Window window : windows) {
            View root = window.getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            PixelCopy.request(window, bitmap, result -> { }, new Handler(Looper.getMainLooper()));
            shadowOf(Looper.getMainLooper()).idle();
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.drawBitmap(bitmap, at[0], at[1], null);
            texts.addAll(Screen.texts(root));
        }
        // the build directory (target/ unless -Dbuild.dir says otherwise) holds the test classes and their resources
        File buildDirectory = new File(ClassLoader.getSystemResource("robolectric.properties").toURI()).getParentFile().getParentFile();
        File png = new File(buildDirectory, "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println("The screen shows: " + texts);
        synchronized (servers) {
            System.out.println("Requests answered by the server stand-in: " + servers.log);
        }
        assertTrue(texts.contains("Invalid license"));
    }
}
