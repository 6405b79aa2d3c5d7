/*
 * Keeps a map of progress tasks keyed by ID and shows their averaged progress in one optional
 * ProgressBar. Callers submit tasks, change their download and import fractions, and mark them
 * finished. Finished tasks stay in the map and in the average until every task is finished; then
 * all are cleared and the bar is hidden. The progress setters only change the task object, so the
 * bar changes on the next updateProgressBar call or on any submit, removal or ID change.
 */
package nl.teltevex.topogps.dataimpexp.importing;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import nl.teltevex.topogps.crytpo.Crypto;
import nl.teltevex.topogps.tools.functional.FMap;

// Manages the progress of tasks shown in a single progress bar.
//
// The progressBar is shown when needed, and set to invisible when the work is done.

public class ProgressBarManager {

    @Nullable private ProgressBar progressBar;
    /**
     * Fractions in 0..1 are scaled to integer bar values; 0.375 becomes 3750.
     */
    @NonNull  private static int PROGRESS_BAR_MAX_VALUE = 10000;

    @NonNull  private final FMap<String, ProgressBarTask> tasks = new FMap<>();

    // # # # # # # # # # # # # # # # # # # # # # #

    public void setProgressBar(@Nullable ProgressBar progressBar) {
        // Passing null detaches the bar, and later updates then do nothing until a bar is set
        // again.
        this.progressBar = progressBar;
        if (this.progressBar == null) {
            return;
        }

        progressBar.setMax(0);
        progressBar.setMax(PROGRESS_BAR_MAX_VALUE);
        progressBar.setIndeterminate(false);
        updateProgressBar();
    }

    public void removeAllTasksIfTheyAreAllFinished() {
        if (areAllTasksFinished()) {
            removeAllTasks();
        }
    }

    public boolean areAllTasksFinished() {
        if (tasks.size() == 0) {
            return true;
        }
        boolean result = true;
        for (ProgressBarTask task: tasks.values()) {
            if (! task.isFinished) {
                return false;
            }
        }
        return result;
    }

    public boolean existsTaskWithID(@NonNull String taskID) {
        if (taskID==null) return false;
        return tasks.containsKey(taskID);
    }

    /**
     * The task is only marked finished, not removed, so its last progress still counts in the
     * average until all tasks are finished.
     */
    public void removeTaskWithID(@NonNull String taskID) {
        ProgressBarTask task = tasks.get(taskID);
        if (task == null) {
            return;
        }
        task.isFinished = true;
        updateProgressBar();
        removeAllTasksIfTheyAreAllFinished();
    }

    public void removeAllTasks() {
        tasks.clear();
        updateProgressBar();
    }

    public void submitOrUpdateTask(@NonNull ProgressBarTask task) {
        // Clearing an all-finished set first keeps a new task from being averaged with old,
        // completed ones, and an existing task with the same ID is replaced.
        removeAllTasksIfTheyAreAllFinished();
        tasks.put(task.id, task);
        // If the submitted task is itself finished and all others are too, the map is emptied
        // again.
        removeAllTasksIfTheyAreAllFinished();
        updateProgressBar();
    }

    public void updateDownloadProgress(double downloadProgress, @NonNull String taskId) {
        if (taskId == null) {
            return;
        }
        ProgressBarTask task = tasks.get(taskId);
        if (task == null) {
            return;
        }
        task.downloadProgress = downloadProgress;
    }

    public void updateImportProgress(double importProgress, @NonNull String taskId) {
        if (taskId == null) {
            return;
        }
        ProgressBarTask task = tasks.get(taskId);
        if (task == null) {
            return;
        }
        task.importProgress = importProgress;
    }

    public void changeTaskID(@NonNull String oldId, @NonNull String newId) {
        ProgressBarTask oldTask = tasks.get(oldId);
        if (oldTask == null) {
            return;
        }
        // The new task takes over the old task's progress values and weight under the new key.
        ProgressBarTask newTask = new ProgressBarTask(newId);
        newTask.importProgress   = oldTask.importProgress;
        newTask.downloadProgress = oldTask.downloadProgress;
        newTask.relativeDownloadProgressWeight = oldTask.relativeDownloadProgressWeight;

        tasks.remove(oldId);
        tasks.put(newId, newTask);
        updateProgressBar();
    }

    // # # # # # # # # # # # # # # # # # # # # #
    // Progress bar:
    // # # # # # # # # # # # # # # # # # # # # #

    public void updateProgressBar() {
        if (progressBar == null) {
            return;
        }

        if (tasks.size() == 0) {
            // No more imports:
            progressBar.setVisibility(View.INVISIBLE);
            progressBar.setProgress(0);
            return;
        }

        // For example, two tasks at 0.775 and 0.1 average to 0.4375, which becomes bar value 4375.
        int progressValue = (int)Math.round( PROGRESS_BAR_MAX_VALUE * getProgress());
        progressBar.setProgress(progressValue);

        if (progressBar.getVisibility() == View.INVISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns 1.0 when there are no tasks, otherwise the plain mean of each task's progress, with
     * every task weighted equally.
     */
    public double getProgress() {
        int nrOfTasks = tasks.size();
        if (nrOfTasks == 0) {
            return 1.0;
        }
        double sumTotalProgress = 0;
        for (ProgressBarTask task: tasks.values()) {
            sumTotalProgress += task.getProgress();
        }
        return sumTotalProgress/nrOfTasks;
    }

    // # # # # # # # # # # # # # # # # # # # # #

    @NonNull
    public String generateTaskIdentifier() {
        // Draws random five-letter lowercase strings until one is not a key in the map. The ID is
        // not reserved, so two calls made before submitting can return the same ID.
        while (true) {
            String identifier = Crypto.randomLowerCaseStringOfLength(5);
            if (! tasks.containsKey(identifier)) {
                return identifier;
            }
        }
    }

}
