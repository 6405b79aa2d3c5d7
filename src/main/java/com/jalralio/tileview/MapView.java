/*
 * Puts a map on top of the scrolling and zooming view, converting between WGS positions and the
 * view's XY plane through one Coordinate object. The constructor reads the base map's layer
 * parameters to set the frame size, zoom limits and one detail level per zoom level, and gives the
 * Coordinate the map's projection parameters; every WGS method afterwards depends on that setup.
 * WGS inputs are converted to XY and handed to the XY methods, and XY results from the superclass
 * are converted back on the way out. Waypoint and point-list helpers funnel into zoomToXYPoints,
 * which either centers on one point or fits a bounding box.
 */
package com.jalralio.tileview;

import android.content.Context;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import nl.teltevex.topogps.geometry.coordinate.Coordinate;
import nl.teltevex.topogps.geometry.coordinate.point.DBPoint;
import nl.teltevex.topogps.geometry.coordinate.point.WGSPoint;
import nl.teltevex.topogps.geometry.coordinate.rect.DBRect;
import nl.teltevex.topogps.geometry.coordinate.rect.WGSRect;
import nl.teltevex.topogps.map.BaseMap;
import nl.teltevex.topogps.map.MapLayerParameters;
import nl.teltevex.topogps.tools.functional.FList;
import nl.teltevex.topogps.waypoint.Waypoint;

/**
 * Encapsulates a range of logic for dealing with maps.
 * Inherits the scrolling and zooming functionality from MapScrollView
 * MapView sets its size, scale limits and detail levels from the map's {@link MapLayerParameters}
 */

public class MapView extends MapScrollView {

  /**
   * Assigned once in the constructor from baseMap.getLayerParameters(); it supplies the frame
   * size, the zoom limits and the number of detail levels.
   */
  @NonNull
  MapLayerParameters mapLayerParameters;

  /**
   * Converter shared by all WGS methods; it gives projected results only after the constructor has
   * passed it the map's projection parameters.
   */
  private
  @NonNull
  Coordinate coordinate;


  public MapView(@NonNull Context context, float scale, int subdivisionLevel, @NonNull BaseMap baseMap) {
    // The superclass gets the tile width from the layer parameters and the map's scale factor
    // before any field here is set.
    super(context, scale, baseMap.getLayerParameters().tileWidth, baseMap.mapScaleFactor, subdivisionLevel);

    coordinate = new Coordinate();

    // retrieve map parameters
    mapLayerParameters = baseMap.getLayerParameters();
    // Must run before any WGS conversion, since wgs2xy, xy2wgs and the rect conversions all use
    // these projection parameters.
    coordinate.setProjectionParameters(baseMap.getProjectionParameters());

    // set the size of the map
    setSize(mapLayerParameters.getFrameWidth(), mapLayerParameters.getFrameHeight());
    setScaleLimits(mapLayerParameters.minimumZoomScale, mapLayerParameters.maximumZoomScale);

    setViewportPadding(50);

    float startingScale = 1;
    int startingZoom = 0;
    // add detail levels
    for (int i = startingZoom; i < mapLayerParameters.numberOfZoomLevels; i++) {
      // Zoom level i gets scale 1/2^i; with three zoom levels the loop adds scales 1, 0.5 and
      // 0.25.
      addDetailLevel(baseMap, startingScale, i);
      startingScale /= 2;
    }

  }

  public void setWGSBounds(@NonNull DBRect bounds) {
    // Null or NaN bounds leave the view unchanged; any other rect is converted with wgsRect2xyRect
    // and applied as XY bounds.
    if (bounds == null || bounds.isNan()) {
      return;
    }

    setXYBounds(coordinate.wgsRect2xyRect(bounds));
  }


  @NonNull
  public WGSRect getWGSBounds() {
    // Reads the current XY bounds from the superclass and converts them back through the same
    // projection.
    DBRect xyBounds = getXYBounds();
    return coordinate.xyRect2wgsRect(xyBounds);
  }


  public void setWGSCenter(@NonNull DBPoint wgsPoint, double scale) {

    // An invalid WGS point is ignored, so the view keeps its current center and scale.
    if (!WGSPoint.isValid(wgsPoint)) {
      return;
    }
    DBPoint xyCoordinate = coordinate.wgs2xy(wgsPoint);
    setXYCenter(xyCoordinate, scale);
  }

  public void setWGSCenter(@NonNull DBPoint wgsPoint) {

    if (!WGSPoint.isValid(wgsPoint)) {
      return;
    }
    DBPoint xyCoordinate = coordinate.wgs2xy(wgsPoint);
    setXYCenter(xyCoordinate);
  }


  @NonNull
  public DBPoint getWGSCenter() {
    DBPoint xyCoordinate = getXYCenter();
    return coordinate.xy2wgs(xyCoordinate);
  }


  /////////////////////////////////////////////////////////////////////////
  // Convenience methods for WGS points
  /////////////////////////////////////////////////////////////////////////

  public void zoomToWGSPoints(@NonNull ArrayList<DBPoint> wgsPoints, boolean onlyIfCurrentMapPositionIsOutsideTheseCoordinates, double scale) {
    if (wgsPoints == null) {
      return;
    }
    // Converts every point in one pass; the XY overload then does the empty check and the coverage
    // test.
    ArrayList<DBPoint> xyPoints = coordinate.xyPoints(wgsPoints);
    zoomToXYPoints(xyPoints, onlyIfCurrentMapPositionIsOutsideTheseCoordinates, scale);
  }

  public void zoomToWGSPoints(@NonNull ArrayList<DBPoint> wgsPoints, boolean onlyIfCurrentMapPositionIsOutsideTheseCoordinates) {
    if (wgsPoints == null) {
      return;
    }
    ArrayList<DBPoint> xyPoints = coordinate.xyPoints(wgsPoints);
    zoomToXYPoints(xyPoints, onlyIfCurrentMapPositionIsOutsideTheseCoordinates);
  }

  /**
   * Centers on a single point, or fits the bounding box of several points.
   */
  public void zoomToXYPoints(@NonNull ArrayList<DBPoint> xyPoints, boolean onlyIfCurrentMapPositionIsOutsideTheseCoordinates, double scale) {
    if (xyPoints == null) {
      return;
    }
    if (xyPoints.size() == 0) {
      return;
    }

    // When the flag is set, the zoom is skipped as soon as one point gives true from
    // isUncoveredXY, that is, its screen position lies within the map region.
    if (onlyIfCurrentMapPositionIsOutsideTheseCoordinates) {
      for (DBPoint xyPoint : xyPoints) {
        if (isUncoveredXY(xyPoint)) {
          return;
        }
      }
    }

    // A single point is centered at the given scale; two or more are fitted to their bounding box,
    // and a null box leaves the view as it is.
    if (xyPoints.size() == 1) {
      setXYCenter(xyPoints.get(0), scale);
    } else {
      DBRect bounds = coordinate.boundingBox(xyPoints);
      if (bounds != null) {
        setXYBounds(bounds, 0.9);
      }
    }
  }

  /**
   * Centers on a single point, or fits the bounding box of several points.
   */
  public void zoomToXYPoints(@NonNull ArrayList<DBPoint> xyPoints, boolean onlyIfCurrentMapPositionIsOutsideTheseCoordinates) {
    if (xyPoints == null) {
      return;
    }
    if (xyPoints.size() == 0) {
      return;
    }

    // Same coverage rule as the scaled overload: one point whose screen position lies within the
    // map region stops the zoom.
    if (onlyIfCurrentMapPositionIsOutsideTheseCoordinates) {
      for (DBPoint xyPoint : xyPoints) {
        if (isUncoveredXY(xyPoint)) {
          return;
        }
      }
    }

    // A single point is centered at the current scale; several are fitted to their bounding box.
    if (xyPoints.size() == 1) {
      setXYCenter(xyPoints.get(0));
    } else {
      DBRect bounds = coordinate.boundingBox(xyPoints);
      if (bounds != null) {
        setXYBounds(bounds, 0.9);
      }
    }
  }

  public void zoomToWaypoint(@NonNull Waypoint waypoint) {
    DBPoint wgsPosition = waypoint.getPositionWGS();
    // The position is checked here and again inside setWGSCenter; an invalid one leaves the view
    // unchanged.
    if (!WGSPoint.isValid(wgsPosition)) {
      return;
    }
    setWGSCenter(wgsPosition);
  }

  public void zoomToWaypoint(@NonNull Waypoint waypoint, double scale) {
    DBPoint wgsPosition = waypoint.getPositionWGS();
    if (!WGSPoint.isValid(wgsPosition)) {
      return;
    }
    setWGSCenter(wgsPosition, scale);
  }


  public void zoomToWaypoints(@NonNull List<Waypoint> waypoints) {
    // Wraps the plain list in an FList so that map can be used, then follows the FList overload.
    zoomToWaypoints(new FList<Waypoint>(waypoints));
  }

  public void zoomToWaypoints(@NonNull FList<Waypoint> waypoints) {
    // Passes false, so the view always moves; positions reach zoomToWGSPoints without the
    // WGSPoint.isValid check that zoomToWaypoint uses.
    zoomToWGSPoints(waypoints.map(Waypoint::getPositionWGS), false);
  }

  public void zoomToWaypoints(@NonNull FList<Waypoint> waypoints, double scale) {
    zoomToWGSPoints(waypoints.map(Waypoint::getPositionWGS), false, scale);
  }


  /////////////////////////////////////////////////////////////////////////
  // "covered" positions:
  /////////////////////////////////////////////////////////////////////////


  public boolean isUncoveredXY(@NonNull DBPoint xyPosition) {
    // Projects the XY point to a screen point and returns true when that screen point lies within
    // the map region.
    return doesScreenPointLieWithinMapRegion(getScreenPointWithMapPoint(xyPosition));
  }


  public boolean isUncoveredWGS(@NonNull DBPoint wgsPosition) {
    // Converts first so that WGS and XY checks share one test.
    DBPoint xyCoordinate = coordinate.wgs2xy(wgsPosition);
    return isUncoveredXY(xyCoordinate);
  }

  public
  @NonNull
  Coordinate getCoordinate() {
    // Returns the field itself, so callers share its projection parameters with this view.
    return coordinate;
  }
}
