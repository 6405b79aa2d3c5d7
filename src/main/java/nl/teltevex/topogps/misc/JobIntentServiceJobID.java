/*
 * Gives each named service a fixed integer job ID, read through getJobID; the five constants use
 * the distinct values 2 through 6.
 */
package nl.teltevex.topogps.misc;

public enum JobIntentServiceJobID {
    DATA_IMPORT_SERVICE          (2),
    MAP_UPDATE_SERVICE           (3),
    CACHE_DIRECTORY_MOVE_SERVICE (4),
    TILE_CACHE_UPDATE_SERVICE    (5),
    COMPLETE_MAP_UPDATE_SERIVCE  (6);


    private int jobID;

    JobIntentServiceJobID(int jobID) {
        this.jobID = jobID;
    }

    public int getJobID() {
        return jobID;
    }
}
