/*
 * Holds the name and percentage of the item being exported.
 */
package nl.teltevex.topogps.dataimpexp;

public class FileExporterProgressData {
    public String name;
    public double percentage;
}
