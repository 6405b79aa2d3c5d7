/*
 * Holds the settings for a screenshot file, namely its format, quality, target directory and base
 * name, and turns them into a destination path; the type defaults to JPG and the quality to 70.
 */
package nl.teltevex.topogps.dataimpexp.mapscreenshot;

import android.support.annotation.NonNull;

import java.io.File;

import nl.teltevex.topogps.tools.FilesTools;

public class MapScreenshotCaptureParameters
{
  @NonNull public MapScreenshotImageType imageType = MapScreenshotImageType.JPG;
  /**
   * Passed as the quality argument to Bitmap.compress.
   */
  public int imageQuality = 70;
  @NonNull public File baseFilePath;
  @NonNull public String  imageName;

  public MapScreenshotCaptureParameters(@NonNull File baseFilePath, @NonNull String imageName)
  {
    this.baseFilePath = baseFilePath;
    this.imageName = imageName;
  }

  @NonNull
  public String getFilename(@NonNull String filenameExtensionClass)
  {
    // FilesTools builds the name from the base name, the caller's extension class (the maker
    // passes "map") and the type's extension.
    return FilesTools.makeValidFilename(imageName, filenameExtensionClass, imageType.getFilenameExtension());
  }

  @NonNull
  public File getFilePath(@NonNull String filenameExtensionClass)
  {
    String filename = getFilename(filenameExtensionClass);
    return new File(baseFilePath, filename);
  }
}
