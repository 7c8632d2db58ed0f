/*
 * The folder name comes from StorageUtils.appDirName, which must be set before this runs. The
 * folder is looked up once, before the wait, and is not checked again afterward.
 */
package app.core;

import logging.Logger2;

import android.os.Environment;

import util.IoUtils;

import java.io.File;

/** Deletes the app folder in the external storage root after a delay. */
public final class DelayedCleanupTask extends BackgroundTasks.Task {

    public final long delayMillis;

    public DelayedCleanupTask() {
        super();
        this.delayMillis = 10000L;
    }

    @Override
    public final void run() {
        File dir;
        File dataDir = Environment.getExternalStorageDirectory();
        // When there is no external storage or no app folder, the task returns without sleeping.
        if (dataDir == null || !(dir = new File(dataDir, StorageUtils.appDirName)).exists()) {
            return;
        }
        long j = this.delayMillis;
        if (j > 0) {
            try {
                Thread.sleep(j);
            } catch (InterruptedException e) {
                // An interrupt during the wait logs the error and abandons the deletion.
                Logger2.logError(e);
                return;
            }
        }
        IoUtils.delete(dir);
    }
}
