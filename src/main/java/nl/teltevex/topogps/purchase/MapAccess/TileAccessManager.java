package nl.teltevex.topogps.purchase.MapAccess;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;

import nl.teltevex.topogps.map.MapID;
import nl.teltevex.topogps.map.MapSets;
import nl.teltevex.topogps.purchase.boughttable.BoughtTable;
import nl.teltevex.topogps.tools.FilesTools;

/**
 * All bought table files for all maps live directly in filesBaseDirectory.
 */
public class TileAccessManager {

    @NonNull
    private File filesBaseDirectory;

    public TileAccessManager(@NonNull File filesBaseDirectory){
        this.filesBaseDirectory = filesBaseDirectory;
    }

    // bought tables ---------------------------------------------------------------------------------------------------------------------------------------------------------

    /**
     * Get the file that is the bought table for the map.
     * File does not necessarily exist.
     */
    private @NonNull
    File getBoughtTableFile(@NonNull MapID mapID){
        // The file name is "bt" followed by the map's raw value and ".dat", so each map has one
        // file.
        String filePath = filesBaseDirectory.getAbsolutePath() + File.separator + "bt" + mapID.getRawValue() + ".dat";
        File boughtTableFile = new File(filePath);
        return boughtTableFile;
    }

    private @NonNull
    File getTempBoughtTableFile(@NonNull MapID mapID){
        // The backup name uses a different prefix, so it never collides with the real table file
        // of any map.
        String filePath = filesBaseDirectory.getAbsolutePath() + File.separator + "bttemp" + mapID.getRawValue() + ".dat";
        File boughtTableFile = new File(filePath);
        return boughtTableFile;
    }

    /**
     * Returns true when the file still exists after the delete, meaning the removal failed.
     */
    protected boolean removeBoughtTableFile(@NonNull MapID mapID){
        File boughtTablefile = getBoughtTableFile(mapID);
        boughtTablefile.delete();
        return boughtTablefile.exists();
    }

    /**
     * The password for en/decrypting the boughttable file.
     */
    @NonNull
    private String getBoughtTablePassword(@NonNull MapID mapID){
        // The password differs per map because the map's raw value is part of it. The same map
        // always yields the same password, so export and import agree.
        return "51enHaFJsd" + mapID.getRawValue() + "5Nsdbq";
    }

    /**
     * True if there is enough available disk space for saving map tile bought tables.
     */
    public boolean hasEnoughDiskSpaceForSavingBoughtTable(){
        // getUsableSpace counts bytes, and the limit here is 200 * 1024 = 204,800.
        long availableStorageMB = filesBaseDirectory.getUsableSpace();
        return (availableStorageMB > (200*1024));
    }

    /**
     * Checks if the bought table of the boughttable has a bought table file.
     * A bought table without bought table file can not contain tile access information.
     */
    public boolean existsBoughtTableFile(@Nullable BoughtTable boughtTable) {
        if (boughtTable == null) { return false; }
        return existsBoughtTableFile(MapID.createWithInt(boughtTable.getMap().getMapID()));
    }

    /**
     * Checks if the bought table of the mapID has a bought table file.
     * A bought table without bought table file can not contain tile access information.
     */
    public boolean existsBoughtTableFile(@NonNull MapID mapID) {
        File boughtTableFile = getBoughtTableFile(mapID);
        return boughtTableFile.exists();
    }

    /**
     * Loads the tile access information for the map of the bought table.
     * @return True if the bought table has been loaded successfully.
     */
    public boolean loadBoughtTable(@Nullable BoughtTable boughtTable) {
        if (boughtTable == null) { return false; }
        MapID mapID = MapID.createWithInt(boughtTable.getMap().getMapID());

        File encryptedFile = getBoughtTableFile(mapID);
        String password = getBoughtTablePassword(mapID);

        boolean success = boughtTable.importTable(encryptedFile, password);
        return success;
    }

    /**
     * Gets the tile access information for the map with mapID and saves on disk as file.
     */
    public boolean saveBoughtTable(@Nullable BoughtTable boughtTable) {
        if (boughtTable == null) { return false; }
        MapID mapID = MapID.createWithInt(boughtTable.getMap().getMapID());

        String password = getBoughtTablePassword(mapID);
        File boughtTableFile = getBoughtTableFile(mapID);
        File tempBoughtTableFile = getTempBoughtTableFile(mapID);

        // With no existing file there is nothing to back up. A failed export deletes its partial
        // output so existsBoughtTableFile does not report it.
        if (!boughtTableFile.exists()) {

            boolean success = boughtTable.exportTable(boughtTableFile, password);
            if (success) {
                return true;
            } else {
                boughtTableFile.delete();
                return false;
            }

        } else {

            try {
                // A backup is made before the table is overwritten. If the backup cannot be made,
                // the existing file is left untouched and false is returned.
                boolean success = FilesTools.copyFile(boughtTableFile, tempBoughtTableFile);
                if (!success){ return false; }

                success = boughtTable.exportTable(boughtTableFile, password);
                if (success) {
                    return true;
                } else {
                    // The broken output is replaced with the backup. The result of restoring is
                    // not checked, and false is returned either way.
                    boughtTableFile.delete();
                    FilesTools.copyFile(tempBoughtTableFile, boughtTableFile);
                    return false;
                }

            } finally {
                // This runs on every path, including the early return, so the backup never stays
                // on disk.
                if (tempBoughtTableFile.exists()) {
                    tempBoughtTableFile.delete();
                }
            }
        }
    }

    /**
     * Deletes the table file of every map in MapSets.tileBuyMaps. A file that cannot be deleted is
     * skipped without notice.
     */
    public void cleanBoughtTables(){
        for (MapID mapID : MapSets.tileBuyMaps){
            removeBoughtTableFile(mapID);
        }
    }

}
