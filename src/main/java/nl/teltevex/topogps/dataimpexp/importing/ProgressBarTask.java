/*
 * Holds one task's download and import fractions, a finished flag, and the weight that splits
 * progress between the two phases, and can be sent through a Parcel.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class ProgressBarTask implements Parcelable {

    public static final Creator<ProgressBarTask> CREATOR = new Creator<ProgressBarTask>() {
        @Override
        public ProgressBarTask createFromParcel(Parcel in) {
            return new ProgressBarTask(in);
        }

        @Override
        public ProgressBarTask[] newArray(int size) {
            return new ProgressBarTask[size];
        }
    };
    @NonNull  public String id;
    public double downloadProgress = 0;
    public double importProgress = 0;
    public boolean isFinished = false;
    public double relativeDownloadProgressWeight = 0.5;

    public ProgressBarTask(@NonNull String id) {
        this.id = id;
    }

    public ProgressBarTask(@NonNull Parcel in) {
        // Fields are read in the same order writeToParcel writes them; changing one order without
        // the other corrupts every field after the change.
        id = (String) in.readValue(String.class.getClassLoader());
        this.downloadProgress = in.readDouble();
        this.importProgress = in.readDouble();
        this.isFinished = (in.readInt() > 0);
        this.relativeDownloadProgressWeight = in.readDouble();
    }

    // # # # # # # # # # # # # # # # # # # # # #

    public double getProgress() {
        // With both fractions at 0 a task reports 0.1. With download 1.0, import 0.5 and weight
        // 0.5 the result is 0.1 + 0.9 × 0.75 = 0.775, and both phases at 1.0 give 1.0.
        return 0.1 + 0.9 * (downloadProgress * relativeDownloadProgressWeight + importProgress * (1 - relativeDownloadProgressWeight));
    }

    // # # # # # # # # # # # # # # # # # # # #
    // Parcelable interface.
    // # # # # # # # # # # # # # # # # # # # #

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeDouble(downloadProgress);
        dest.writeDouble(importProgress);
        // The boolean is written as 1 or 0 and read back as true for any positive int.
        dest.writeInt(isFinished ? 1 : 0);
        dest.writeDouble(relativeDownloadProgressWeight);
    }
}
