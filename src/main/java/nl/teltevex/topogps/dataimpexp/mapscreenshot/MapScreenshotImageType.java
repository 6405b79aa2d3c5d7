/*
 * Links each screenshot format to its file extension and its Bitmap.CompressFormat. Every current
 * constant has its own case; the default branches fall back to PNG.
 */
package nl.teltevex.topogps.dataimpexp.mapscreenshot;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

public enum MapScreenshotImageType
{
  JPG,
  PNG,
  WEBP;

  @NonNull
  public String getFilenameExtension()
  {
    switch (this) {
      case JPG:
        return "jpg";
      case PNG:
        return "png";
      case WEBP:
        return "webp";
      default:
        return "png";
    }
  }

  @NonNull
  public Bitmap.CompressFormat getBitmapCompressionFormat()
  {
    switch (this) {
      case JPG:
        return Bitmap.CompressFormat.JPEG;
      case PNG:
        return Bitmap.CompressFormat.PNG;
      case WEBP:
        return Bitmap.CompressFormat.WEBP;
      default:
        return Bitmap.CompressFormat.PNG;
    }
  }

}
