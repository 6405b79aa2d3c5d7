/*
 * With NONE, FileExportParameters always includes raw files; with ZIP they become optional.
 */
package nl.teltevex.topogps.dataimpexp.exporting;

public enum FileExportCompressionMethod { NONE, ZIP }
