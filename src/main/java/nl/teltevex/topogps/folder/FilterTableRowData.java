/*
 * A row in a filterable table: a titled map element that also reports its subtitle and which
 * actions the row supports.
 */
package nl.teltevex.topogps.folder;

import android.support.annotation.Nullable;

import nl.teltevex.topogps.mapviewmanager.mapelement.TitledMapElement;

public interface FilterTableRowData extends TitledMapElement {
    boolean isFolder();

    @Nullable
    String getSubTitle();

    boolean isOrderable();

    boolean hasInfo();

    boolean isDeletable();

    boolean isLoadable();

    boolean isSelectable();
}
