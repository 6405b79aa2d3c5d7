package nl.teltevex.topogps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import nl.teltevex.topogps.layers.ImageSubTileView;

/** What the tests of the screens do with them: find views, touch them, read their texts, wait for background work. */
public final class Screen {

    private Screen() {
    }

    /** The views of a type under root, in drawing order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }

    public static <T extends View> T first(View root, Class<T> type, Predicate<T> test) {
        for (T view : all(root, type)) {
            if (test.test(view)) {
                return view;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " of that kind on the screen");
    }

    /** The texts of the visible text views under root, each once, in drawing order. */
    public static List<String> texts(View root) {
        LinkedHashSet<String> texts = new LinkedHashSet<>();
        for (TextView view : all(root, TextView.class)) {
            if (view.isShown() && view.getText().length() > 0) {
                texts.add(view.getText().toString());
            }
        }
        return new ArrayList<>(texts);
    }

    /** Whether the map's tile views all hold their images. */
    public static boolean tilesShown(View map) {
        List<ImageSubTileView> tiles = all(map, ImageSubTileView.class);
        for (ImageSubTileView tile : tiles) {
            if (((BitmapDrawable) tile.getDrawable()).getBitmap() == null) {
                return false;
            }
        }
        return !tiles.isEmpty();
    }

    private static void send(View view, long downTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, x, y);
        send(view, down, MotionEvent.ACTION_UP, x, y);
    }

    /** A slow drag in ten steps, from (x, y) by (dx, dy). */
    public static void drag(View view, float x, float y, float dx, float dy) {
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            send(view, down, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        send(view, down, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** A quick horizontal swipe by dx from (x, y). */
    public static void fling(View view, float x, float y, float dx) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 3; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, x + dx * i / 3, y, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Two fingers above and below (x, y), their distance going from span to span * factor in ten steps. */
    public static void pinch(View view, float x, float y, float span, float factor) {
        // not a second tap of a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long down = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
        }
        for (int step = 0; step <= 12; step++) {
            float half = span * (1 + (factor - 1) * Math.max(0, Math.min(10, step - 1)) / 10f) / 2;
            coords[0].x = x;
            coords[0].y = y - half;
            coords[1].x = x;
            coords[1].y = y + half;
            int action = step == 0 ? MotionEvent.ACTION_DOWN
                    : step == 1 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : step == 12 ? MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            int pointers = step == 0 ? 1 : 2;
            MotionEvent event = MotionEvent.obtain(down, down + step * 20, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        MotionEvent up = MotionEvent.obtain(down, down + 260, MotionEvent.ACTION_UP, x, coords[0].y, 0);
        view.dispatchTouchEvent(up);
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A long press at (x, y) released there. */
    public static void longPress(View view, float x, float y) {
        longPress(view, x, y, x, y);
    }

    /** A long press at (x, y), the finger moved to (toX, toY) and released there. */
    public static void longPress(View view, float x, float y, float toX, float toY) {
        long down = SystemClock.uptimeMillis();
        send(view, down, MotionEvent.ACTION_DOWN, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (toX != x || toY != y) {
            send(view, down, MotionEvent.ACTION_MOVE, toX, toY);
        }
        send(view, down, MotionEvent.ACTION_UP, toX, toY);
    }

    /** Position of the item with that id in the list, or -1. */
    public static int positionOf(ListView list, long id) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemIdAtPosition(i) == id) return i;
        }
        return -1;
    }

    /** Runs the main looper until done holds (background work posts its results to it), at most 30 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }
}
