/*
 * Lists the request kinds as distinct constants, from NONE through the two gallery-permission
 * cases.
 */
package nl.teltevex.topogps;

public enum RequestID {
  NONE,
  CAMERA,
  POSITION_ACTIVITY,
  MAPSELECTOR_ACTIVITY,
  CACHE_ACTIVITY,
  LOCATION_PERMISSION,
  PHOTO_LIBRARY,
  ITEM_PURCHASER,

  WRITE_GALLERY_PERMISSION_REQUEST,
  WRITE_GALLERY_PERMISSION_INFO
}
