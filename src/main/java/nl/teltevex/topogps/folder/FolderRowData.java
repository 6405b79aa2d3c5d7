/*
 * Holds the data for one folder row in a filterable table: its element type, title, unique ID,
 * local IDs, level and sort order. Its table capabilities are fixed. A folder row can be ordered,
 * inspected, deleted and selected, but it cannot be loaded and has no subtitle. Title and unique
 * ID are never null, because a null passed to their setters is stored as an empty string.
 */
package nl.teltevex.topogps.folder;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import nl.teltevex.topogps.mapviewmanager.mapelement.MapElementType;

public class FolderRowData implements FilterTableRowData
{
    @NonNull private MapElementType type = MapElementType.UNSPECIFIED;
    @NonNull private String title = "";
    @NonNull private String uniqueID = "";
    private int folderLID = 0;
    /**
     * Starts at -1 until a local ID is assigned, while folderLID starts at 0.
     */
    private int LID = -1;
    private int level = 0;
    private int order = 0;

    public FolderRowData() {}

    /**
     * Copies all seven fields through the setters. The fields are primitives, strings or an enum
     * value, so editing the copy leaves the original unchanged.
     */
    public FolderRowData(@NonNull FolderRowData original) {
        setMapElementType(original.getMapElementType());
        setTitle(original.getTitle());
        setUniqueID(original.getUniqueID());
        setFolderLID(original.getFolderLID());
        setLID(original.getLID());
        setLevel(original.getLevel());
        setOrder(original.getOrder());
    }

    @Override public String toString()
    {
        // Includes only LID, folderLID and title, not the type, level or order.
        return "FolderRowData " + "LID=" + getLID() + " folderLID=" + getFolderLID() + " title=" + getTitle();
    }

    @Override public int getLID()
    {
        return LID;
    }

    public void setLID(int LID)
    {
        this.LID = LID;
    }

    @NonNull
    @Override public MapElementType getMapElementType()
    {
        return type;
    }

    public void setMapElementType(@NonNull MapElementType type)
    {
        this.type = type;
    }

    @NonNull
    @Override public String getTitle()
    {
        return title;
    }

    /**
     * Null becomes the empty string so that getTitle can keep its non-null contract. setUniqueID
     * follows the same rule.
     */
    public void setTitle(@Nullable String title)
    {
        if (title == null) {
            this.title = "";
        } else {
            this.title = title;
        }
    }

    @NonNull
    @Override public String getUniqueID() {
        return uniqueID;
    }

    public void setUniqueID(@Nullable String uniqueID) {
        if (uniqueID == null) {
            this.uniqueID = "";
        } else {
            this.uniqueID = uniqueID;
        }
    }

    public int getFolderLID()
    {
        return folderLID;
    }

    public void setFolderLID(int folderLID)
    {
        this.folderLID = folderLID;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getOrder() {
        return order;
    }

    // FilterTableRowData
    // ==================

    @Nullable
    @Override public String getSubTitle() {
        // Folder rows never show a subtitle.
        return null;
    }

    @Override
    public boolean isFolder() {
        return true;
    }

    @Override
    public boolean isOrderable() {
        return true;
    }

    @Override
    public boolean hasInfo() {
        return true;
    }

    @Override
    public boolean isDeletable() {
        return true;
    }

    @Override
    public boolean isLoadable() {
        // Loading is the only capability a folder row refuses.
        return false;
    }

    @Override
    public boolean isSelectable() {
        return true;
    }
}
