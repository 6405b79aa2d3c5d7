/*
 * Downloads one tile to its local file and reports the outcome through a Handler. run takes the
 * URL and path fixed at construction and downloads only when the wifi-only setting allows,
 * encrypting when secretKey is set. After a download it records the new file size in the tile. The
 * outcome is always posted as a TileDownloadFinishTask, so the listener runs on the handler's
 * thread, and any exception counts as failure.
 */
package nl.teltevex.topogps.maptiles;

import android.os.Handler;

import com.jalralio.tileview.tiles.Tile;

import java.io.File;
import java.net.URL;

import javax.crypto.SecretKey;

import nl.teltevex.topogps.misc.TL;
import nl.teltevex.topogps.network.NetworkConnection;

/**
 * Class that downloads a tile
 * Executes a runnable
 *
 */
public class DownloadTask implements Runnable{

    private String urlName;
    private String fileName;
    private Tile tile;
    private Handler handler;
    private TileDownloadFinishTask finishedTask;
    private NetworkConnection networkConnection;
    private boolean fileDownloaded = false;
    private String tileBaseDirectory;
    private SecretKey secretKey;


    public DownloadTask(Tile tile, String tileBaseDirectory, SecretKey secretKey, Handler handler, TileDownloadFinishTask finishedTask, NetworkConnection networkConnection){
        this.tile = tile;
        this.urlName = tile.getURL();
        this.fileName = tile.getLocalFileName(tileBaseDirectory);
        this.handler = handler;
        this.finishedTask = finishedTask;
        this.networkConnection = networkConnection;
        this.tileBaseDirectory = tileBaseDirectory;
        this.secretKey = secretKey;
    }

    @Override
    public void run() {
        try {
            TL.v(this, "Begin Download Tile: " + tile.toString() + " URL: " + urlName);

            // A missing name throws into the catch below, so the failure is still reported.
            if (urlName == null) {
                throw new Exception("URLname missing");
            }
            if (fileName == null) {
                throw new Exception("Filename missing");
            }

            // mkdirs returns false when the folder already exists, and the result is ignored
            // either way.
            TileFileManager.createFolder(tile.getLocalFileDirectory(tileBaseDirectory));
            URL url = new URL(urlName);
            File file = new File(fileName);

            // This is true when wifi-only is off, or when it is on and wifi is present; with
            // wifi-only on and no wifi, the download is skipped and failure is reported.
            if ((networkConnection.hasWifiConnection() && networkConnection.downloadViaWifiOnly()) ||
                    (!networkConnection.downloadViaWifiOnly())) {
                // Download file
                fileDownloaded = TileFileManager.downloadURLtoFile(url, file,secretKey);

                // adjust file size of tile
                if (fileDownloaded) {
                    tile.setFileSize((int) file.length());

                    // tiles of map 2 may still have a file at the old location
                    if (tile.getMapID() == 2) {
                        // remove old file
                        String oldFileName = tile.getOldLocalFileName(tileBaseDirectory);
                        if (TileFileManager.existsFile(oldFileName)) {
                            TileFileManager.removeFile(oldFileName);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            TL.v(this, "EXCEPTION");
            ex.printStackTrace();
        }

        // results
        finishedTask.setTile(tile);
        // The finish task stores a new Tile built from this one and clears its listener after
        // running, so each task reports once.
        finishedTask.setSuccess(fileDownloaded);
        if (fileDownloaded) {
            TL.v(this, "Downloading succesfull" + tile.toString());
        } else {
            TL.v(this, "Downloading failed: " + tile.toString());
        }

        // report back through the handler
        handler.post(finishedTask);
    }
}
