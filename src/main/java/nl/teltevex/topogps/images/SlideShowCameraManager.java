package nl.teltevex.topogps.images;

import android.content.Context;

/**
 * Imports photos from the camera or the photo library into the waypoint shown in the slide show.
 * The waypoint is always passed explicitly, so no waypoint is created here.
 */
public class SlideShowCameraManager extends BaseCameraManager {

    public SlideShowCameraManager(Context context) {
        super(context);
    }
}
