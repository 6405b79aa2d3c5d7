/*
 * Callback receiving the map items produced by an import; being functional, it accepts a lambda.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import nl.teltevex.topogps.mapviewmanager.mapelement.MapItem;
import nl.teltevex.topogps.tools.functional.FList;

@FunctionalInterface
public interface FileImportListener {
    public void didImportMapItems(FList<MapItem> mapItems);
}
