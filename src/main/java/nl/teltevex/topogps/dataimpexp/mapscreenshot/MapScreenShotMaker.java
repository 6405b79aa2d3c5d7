/*
 * Renders a map view off screen into a bitmap and can write that bitmap to an image file. The
 * constructor only sets up map boundaries and a starting display density, so
 * initMapViewManagerWithMapID must run first; until then every capture and size query returns null
 * or false. The output size starts from the preferred width and height, is scaled down to fit a
 * pixel cap taken from the map or its visible submaps, and is raised to at least 200 by 200. Each
 * capture re-derives the size and the density, lays out and draws the view into an ARGB_8888
 * bitmap, and halves the size after an OutOfMemoryError. shouldRecreateWithDifferentSize tells
 * callers when the visible submaps call for a size other than the one the manager was built with.
 */
package nl.teltevex.topogps.dataimpexp.mapscreenshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import com.jalralio.layouts.FixedLayout;
import nl.teltevex.topogps.map.BaseMapDescription;
import nl.teltevex.topogps.map.MapBoundaries;
import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapSelector;
import nl.teltevex.topogps.mapviewmanager.MapViewManager;
import nl.teltevex.topogps.mapviewmanager.ScreenshotMapViewManager;
import nl.teltevex.topogps.misc.DisplayProperties;
import nl.teltevex.topogps.misc.Preferences;
import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;
import nl.teltevex.topogps.purchase.MapAccess.BaseMapAccess;
import nl.teltevex.topogps.purchase.MapAccess.ScreenshotMapAccess;
import nl.teltevex.topogps.tools.StreamTools;

public class MapScreenShotMaker
{
  /**
   * Starting density for displayProperties, before any output size is known;
   * initMapViewManagerWithMapID and each capture replace it with a value from getPixelDensity.
   */
  public static final float DEFAULT_PIXEL_DENSITY     = 3f;

  /**
   * Requested output size, taken from the previous map view's width and height; every size
   * computation starts again from these values.
   */
  private final int preferredWidth;
  private final int preferredHeight;

  private static final int MIN_WIDTH = 200;
  private static final int MIN_HEIGHT = 200;

  @NonNull private Context context;
  @NonNull private MapBoundaries mapBoundaries;
  @Nullable private MapViewManager mapViewManager;
  /**
   * Size the manager was created with; shouldRecreateWithDifferentSize compares it with the
   * current suggestion.
   */
  @Nullable private Point mapViewManagerSize;
  private FixedLayout mapView;
  private DisplayProperties displayProperties;

  @NonNull private MapID preferredMapID;

  public MapScreenShotMaker(@NonNull Context context, @NonNull MapID preferredMapID, @NonNull BaseMapAccess mapAccess, int previousMapViewWidth, int previousMapViewHeight)
  {
    this.context      = context;
    mapBoundaries     = new MapBoundaries(context.getAssets(), mapAccess, true);
    mapBoundaries.setCurrentMapID(preferredMapID);
    this.preferredMapID = preferredMapID;

    preferredHeight     = previousMapViewHeight;
    preferredWidth      = previousMapViewWidth;

    float pixelDensity = DEFAULT_PIXEL_DENSITY;
    displayProperties = new DisplayProperties(pixelDensity);
  }

  public MapScreenShotMaker(@NonNull Context context, @NonNull MapID preferredMapID, int previousMapViewWidth, int previousMapViewHeight)
  {
    this(context, preferredMapID, new ScreenshotMapAccess(context), previousMapViewWidth, previousMapViewHeight);
  }

  public void initMapViewManagerWithMapID(MapID mapID)
  {
    Preferences preferences = new Preferences(context);
    NetworkConnection networkConnection = NetworkConnection.getInstance(context);
    MapID fallbackMapID = MapID.OSM;

    // The size is taken from the requested map's description because the manager-based overload
    // needs a manager that does not exist yet.
    mapViewManagerSize = getScreenshotSize(MapSelector.getMapDescriptionWithID(mapID).maxScreenshotPixels);
    // Density is set before the manager is built because displayProperties is handed to its
    // constructor.
    setPixelDensity(mapViewManagerSize);

    mapViewManager = new ScreenshotMapViewManager(
      context,
      networkConnection,
      displayProperties,
      preferences,
      mapViewManagerSize.x,
      mapViewManagerSize.y);
    mapViewManager.includeLicenseDescription = true;
    mapViewManager.setThreadedModus(false);
    mapViewManager.getMapManager().getTileReader().allowDownloading = false;
    // If mapID cannot be used, OSM is passed as the fallback.
    mapViewManager.changeMapWithFallback(mapID, fallbackMapID);
    mapViewManager.addTopoGPSLabel();

    // Runs after the map change so the label text size follows the density chosen above.
    updateMapViewManagerPixelDensity();

    mapViewManager.getRouteManager().setComputePathsAsynchronously(false);

    mapView = mapViewManager.getMapView();
  }

  @Nullable
  public MapViewManager getMapViewManager() {
    return mapViewManager;
  }

  @NonNull
  public MapBoundaries getMapBoundaries()
  {
    return mapBoundaries;
  }

  @NonNull
  private Point getScreenshotSize(int maxScreenshotPixels)
  {
    int width = preferredWidth;
    int height = preferredHeight;

    int totalPixels;

    if (maxScreenshotPixels > 0)
    {
      totalPixels = width * height;
      if (totalPixels > maxScreenshotPixels)
      {
        // Both sides are scaled by the square root of the pixel ratio, which keeps the aspect
        // ratio; e.g. 3000x2000 with a cap of 1,500,000 gives a scale of 0.5 and 1500x1000. A cap
        // of zero or less means no cap.
        double scale = Math.sqrt((double)maxScreenshotPixels / totalPixels);
        width = (int)Math.round(width * scale);
        height = (int)Math.round(height * scale);
      }
    }

    // The minimum is applied after scaling, so it wins over the cap when the two conflict.
    if (width < MIN_WIDTH)
    {
      width = MIN_WIDTH;
    }
    if (height < MIN_HEIGHT)
    {
      height = MIN_HEIGHT;
    }

    return new Point(width, height);
  }

  @NonNull
  private Point getScreenshotSize(@NonNull MapViewManager mapViewManager)
  {
    Point suggestedSize;
    if (mapViewManager.getMapManager().getMap().hasSubMaps())
    {
      // First try default size
      suggestedSize = getScreenshotSize(-1);
      // Check if visible submaps allow this pixel density. If not, adjust  size because of
      // the visible submap with the lowest maximum pixel density.
      for( BaseMapDescription baseMapDescription : mapViewManager.getMapManager().getVisibleSubMapDescriptions())
      {
        // Each recomputation starts again from the preferred size, and only a cap below the
        // current pixel count triggers it, so after the loop the size fits the smallest cap among
        // visible submaps that allow screenshots.
        int currentPixelCount = suggestedSize.x * suggestedSize.y;
        if (baseMapDescription.maxScreenshotPixels > 0
          && baseMapDescription.allowScreenshot
          && currentPixelCount > baseMapDescription.maxScreenshotPixels)
        {
          TL.v(this, "Update screenshot dimensions");
          suggestedSize = getScreenshotSize(baseMapDescription.maxScreenshotPixels);
        }
      }
    } else
    {
      suggestedSize = getScreenshotSize(mapViewManager.getMapManager().getMap().maxScreenshotPixels);
    }
    return suggestedSize;
  }

  private void setPixelDensity(@NonNull Point size)
  {
    @SuppressWarnings("UnnecessaryLocalVariable")
    double pixelDensity = getPixelDensity(size.x, size.y);
    displayProperties.setPixelDensity((float)pixelDensity);
  }

  private void updateMapViewManagerPixelDensity()
  {
    if (mapViewManager == null)
    {
      return;
    }
    final float textSize = 20f;
    // The size of the label with index 0 is given in points and converted to pixels, so
    // setPixelDensity must run first for the new density to apply.
    mapViewManager.getMapManager().getMapView().getMarkerManager().setLabelTextSize(0, displayProperties.pointsToPixels(textSize));
  }

  @Nullable
  public File captureFile(@NonNull MapScreenshotCaptureParameters capParams, boolean overwriteExisting)
  {
    // Passed to the parameters, which use it in building the file name.
    final String filenameExtensionClass = "map";
    File filePath = capParams.getFilePath(filenameExtensionClass);
    boolean capturedOK = captureFile(
      filePath,
      capParams.imageType.getBitmapCompressionFormat(),
      capParams.imageQuality,
      overwriteExisting);
    if (!capturedOK)
    {
      return null;
    }
    return filePath;
  }

  public boolean captureFile(@NonNull File destinationFile, @NonNull Bitmap.CompressFormat format, int imageQuality, boolean overwriteExisting)
  {
    // The bitmap is rendered before the existing file is checked, so a refused overwrite still
    // costs a full render.
    Bitmap bitmap = captureBitmap();
    if (bitmap == null)
    {
      return false;
    }

    if (destinationFile.exists())
    {
      if (!overwriteExisting)
      {
        return false;
      }
      //noinspection ResultOfMethodCallIgnored
      destinationFile.delete();
    }
    File parentDirectory = destinationFile.getParentFile();
    //noinspection ResultOfMethodCallIgnored
    parentDirectory.mkdirs();
    BufferedOutputStream bufferedOutputStream = null;
    try
    {
      bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
      // The result is true unless an exception is thrown here or while opening the stream.
      bitmap.compress(format, imageQuality, bufferedOutputStream);
    } catch (Exception e)
    {
      return false;
    } finally
    {
      StreamTools.closeSafe(bufferedOutputStream);
    }
    return true;
  }

  @Nullable
  public Point getSuggestedSize()
  {
    if (mapViewManager == null)
    {
      return null;
    }
    return getScreenshotSize(mapViewManager);
  }

  public boolean shouldRecreateWithDifferentSize()
  {
    Point suggestedSize = getSuggestedSize();
    if (suggestedSize == null)
    {
      return false;
    }
    if (mapViewManagerSize == null)
    {
      return false;
    }
    // Maps without submaps are not recreated, so only submap caps can lead to a different size.
    if (!mapViewManager.getMapManager().getMap().hasSubMaps())
    {
      return false;
    }
    return (suggestedSize.x != mapViewManagerSize.x
      || suggestedSize.y != mapViewManagerSize.y);
  }

  @Nullable
  public Bitmap captureBitmap()
  {
    if (mapViewManager == null)
    {
      return null;
    }
    // The size is derived again on every capture, so it follows whichever submaps are visible at
    // the current view.
    Point size = getScreenshotSize(mapViewManager);

    return captureBitmap(size.x, size.y);
  }

  @Nullable
  private Bitmap captureBitmap(int width, int height)
  {
    if (mapViewManager == null)
    {
      return null;
    }

    try
    {
      setPixelDensity(new Point(width, height));
      updateMapViewManagerPixelDensity();

      // Steps run in this order: dimensions and density, exact measure, map scale update, layout
      // at the origin, then drawing into the bitmap.
      mapViewManager.setDimensions(width, height);

      int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY );
      int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY );

      mapView.measure(widthSpec, heightSpec);
      mapViewManager.updateMapScale();
      mapView.layout( 0, 0, width, height);

      Bitmap bitmap = Bitmap.createBitmap( width, height, Bitmap.Config.ARGB_8888 );

      Canvas canvas = new Canvas( bitmap );
      mapView.draw( canvas );
      return bitmap;
    } catch (OutOfMemoryError error)
    {
      TL.v(this, "Out of memory error");

      // Try again with smaller size

      width = width / 2;
      // Both sides are halved and retried until both fall below the minimum; e.g. 600x400 tries
      // 300x200, then 150x100 returns null. A single side may go below 200 while retrying.
      height = height / 2;
      if (width < MIN_WIDTH && height < MIN_HEIGHT)
      {
        return null;
      }
      return captureBitmap(width, height);
    } catch (Exception e)
    {
      // Any other exception is printed and the method returns null without retrying.
      e.printStackTrace();
    }
    return null;
  }

  public static double getPixelDensity(int width, int height)
  {
    //noinspection UnnecessaryLocalVariable
    double ret;
    // Width only: 2000 or more gives 4, 1000 to 1999 gives 3, anything smaller gives 2; e.g. 1500
    // wide gives 3.
    if (width >= 2000)
    {
      ret = 4;
    }
    else if (width >= 1000)
    {
      ret = 3;
    }
    else
    {
      ret = 2;
    }
    return ret;
  }
}
