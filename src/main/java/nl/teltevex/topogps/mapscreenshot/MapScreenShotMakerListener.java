/*
 * Callback that receives the Uris of finished map screenshots.
 */
package nl.teltevex.topogps.mapscreenshot;

import android.net.Uri;

import java.util.ArrayList;

public interface MapScreenShotMakerListener {

    public void didFinishMakingScreenshots(ArrayList<Uri> imageUri);

}
