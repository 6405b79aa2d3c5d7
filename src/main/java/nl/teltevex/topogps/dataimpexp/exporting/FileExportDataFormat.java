/*
 * The formats an export can write, chosen per item kind in FileExportParameters.
 */
package nl.teltevex.topogps.dataimpexp.exporting;

public enum FileExportDataFormat {GPX, KML, GEOJSON}
