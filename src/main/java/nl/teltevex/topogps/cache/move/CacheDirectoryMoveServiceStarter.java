/*
 * Turns the copy and delete choices into an operation mode and starts the cache directory service
 * with it. startService uses the JobIntentService path on Android O and later and a started
 * service below it. Both paths carry the same intent, which also holds a result receiver that
 * reports back to the app.
 */
package nl.teltevex.topogps.cache.move;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;

import nl.teltevex.topogps.TopoGPSApplication;
import nl.teltevex.topogps.cache.CacheDirectoryMoveServiceResultReceiver;
import nl.teltevex.topogps.misc.JobIntentServiceJobID;

public class CacheDirectoryMoveServiceStarter {

  public static void startService(@NonNull Context context, boolean copyFiles, boolean deleteSource, @NonNull String sourceBaseService, @NonNull String destinationBaseService, @NonNull TopoGPSApplication app) {

    Intent intent = getIntent(copyFiles, deleteSource, sourceBaseService, destinationBaseService, app);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CacheDirectoryMoveJobService.enqueueWork(context, CacheDirectoryMoveJobService.class, JobIntentServiceJobID.CACHE_DIRECTORY_MOVE_SERVICE.getJobID(), intent);
    } else {
      intent.setClass(context, CacheDirectoryMoveService.class);
      context.startService(intent);
    }

  }

  @NonNull
  private static Intent getIntent(boolean copyFiles, boolean deleteSource, @NonNull String sourceBaseService, @NonNull String destinationBaseService, @NonNull TopoGPSApplication app) {
    // Copy only gives COPY, delete only gives DELETE_SOURCE, and both give MOVE. Neither keeps
    // DO_NOTHING, which the core ends without sending any result.
    int operationModus = CacheDirectoryMoveServiceCore.OPERATION_MODUS_DO_NOTHING;
    if (!copyFiles && deleteSource) {
      operationModus = CacheDirectoryMoveServiceCore.OPERATION_MODUS_DELETE_SOURCE;
    } else if (copyFiles && !deleteSource) {
      operationModus = CacheDirectoryMoveServiceCore.OPERATION_MODUS_COPY;
    } else if (copyFiles && deleteSource) {
      operationModus = CacheDirectoryMoveServiceCore.OPERATION_MODUS_MOVE;
    }
    // new Handler() binds to the calling thread's Looper, so this must run on a thread that has
    // one; onReceiveResult then runs on that thread.
    CacheDirectoryMoveServiceResultReceiver resultReceiver = new CacheDirectoryMoveServiceResultReceiver(new Handler(), app);

    Intent intent = new Intent();
    intent.putExtra(CacheDirectoryMoveServiceCore.SOURCE_BASE_CACHE_DIRECTORY_KEY, sourceBaseService);
    intent.putExtra(CacheDirectoryMoveServiceCore.DESTINATION_BASE_CACHE_DIRECTORY_KEY, destinationBaseService);
    intent.putExtra(CacheDirectoryMoveServiceCore.OPERATION_MODUS_KEY, operationModus);
    intent.putExtra(CacheDirectoryMoveServiceCore.RESULT_RECEIVER_KEY, resultReceiver);
    return intent;
  }

}
