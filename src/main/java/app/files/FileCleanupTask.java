/*
 * Moves one library item's issue files into the currently selected storage directory, as the body
 * of an RxJava Completable. It runs only when the directory it was given still equals the selected
 * one and the item's source folder exists. It stops early when the target folder works out the
 * same as the current one, or when free space would fall below the limit. Files are copied first
 * and the sources deleted only afterwards; then the old cache and base folders are removed and the
 * item's new customDir is saved. The emitter completes on every path, including skips and caught
 * errors.
 */
package app.files;

import app.core.StorageUtils;
import app.di.AppComponent3;
import app.mylibrary2.MyLibraryItemDbAdapter;

import util.IoUtils;

import library.MyLibraryItem;

import java.io.File;
import java.util.Objects;

import io.reactivex.CompletableOnSubscribe;

public final class FileCleanupTask implements CompletableOnSubscribe
{
    public final File cacheDir;
    public final MyLibraryItem issue;

    public FileCleanupTask(MyLibraryItem issue, File cacheDir)
    {
        this.cacheDir = cacheDir;
        this.issue = issue;
    }

    @Override
    public final void subscribe(io.reactivex.CompletableEmitter emitter)
    {
        try
        {

            final File appFilesDir = AppComponent3.current().getUserSettings().getSelectedDir();
            final File appCacheDir = cacheDir;

            // only move when the target is still the configured storage directory
            if (!Objects.equals(appFilesDir, appCacheDir))
            {
                return;
            }

            if (!issue.getBaseDir(true).exists())
            {
                // Nothing to move; the record stays as it is.
                logInfo("Newspaper is not available. Ignored. " + issue.getBaseDir(true).getAbsolutePath());
                return;
            }

            // Works on a clone, so the item's own customDir changes only once the move has
            // finished. On the clone, customDir is cleared and set to the new folder only when
            // appCacheDir exists and is readable and writable.
            final MyLibraryItem testItem = (MyLibraryItem) issue.clone();
            testItem.customDir = null;


            if (appCacheDir != null)
            {
                final File newCustomDir = testItem.getIssueDir(appCacheDir, true);
                if (appCacheDir.exists() && appCacheDir.canRead() && appCacheDir.canWrite())
                {
                    testItem.customDir = newCustomDir;
                }
            }

            // The same base folder means nothing would move, so the task ends without touching any
            // files.
            if (issue.getBaseDir(false).equals(testItem.getBaseDir(false)))
            {
                return;
            }

            // A queued item is put into reading state for the move and taken out again in the
            // finally block, whatever happens in between.
            final boolean isQueued = issue.isQueued();

            try
            {
                if (isQueued)
                {
                    issue.startReading();
                }

                File[] files = issue.getBaseDir(false).listFiles();

                if (files != null)
                {

                    // Sums only top-level files, because only those are copied; subfolders are not
                    // counted.
                    long sourceDirectorySize = 0;

                    for (File file : files)
                    {
                        if (file.isFile())
                        {
                            sourceDirectorySize += file.length();
                        }
                    }
                    // For example, a destination reporting 150 MB with 60 MB of files to move
                    // leaves 90 MB, which cancels the move.
                    long applicationAreaSize = StorageUtils.getStorageSize(testItem.getBaseDir(true), false);
                    // keep at least 100 MB free
                    if (applicationAreaSize - sourceDirectorySize < 104857600L)
                    {
                        logInfo("Canceled. Destination storage is full");
                        return;
                    }

                    for (File file : files)
                    {
                        if (file.isFile())
                        {
                            File fileTmp = new File(testItem.getBaseDir(true), file.getName());
                            logging.Logger2.Tree logger = logging.Logger2.tree;
                            logger.tag("FileCleaner");
                            logger.d("Move " + file.getAbsolutePath() + " TO " + fileTmp.getAbsolutePath());
                            // Any file already at the destination path is deleted before the copy.
                            fileTmp.delete();

                            try
                            {
                                IoUtils.copyFile(file, fileTmp, true);
                            }
                            catch (Throwable e)
                            {
                                timber.log.Timber.e(e);
                                logInfo("Failed Move " +
                                        file.getAbsolutePath() +
                                        " TO " +
                                        fileTmp.getAbsolutePath() +
                                        " " +
                                        e.toString());
                                // Returning on the first failed copy leaves every source file in
                                // place and the record unchanged, while copies already made stay
                                // in the destination.
                                return;
                            }

                        }
                    }

                    for (File file : files)
                    {
                        // Sources are deleted only after every copy succeeded.
                        if (file.isFile())
                        {
                            file.delete();
                        }
                    }
                }
                // Reached after the copy and delete loops, or directly when listFiles returns
                // null. The old cache and base folders are then removed, and the new customDir is
                // written to the database.
                IoUtils.deleteRecursively(issue.getCacheDir());
                IoUtils.deleteRecursively(issue.getBaseDir(false));

                issue.customDir = testItem.customDir;
                MyLibraryItemDbAdapter.updateItem(issue);
            }
            finally
            {
                if (isQueued)
                {
                    issue.stopReading();
                }
            }
        }
        catch (Throwable throwable)
        {
            logInfo(throwable.toString());
        }
        finally
        {
            emitter.onComplete();
        }
    }

    /**
     * Writes under the FileCleaner tag at error level, informational messages included.
     */
    private static void logInfo(String message)
    {
        logging.Logger2.Tree logger = logging.Logger2.tree;
        logger.tag("FileCleaner");
        logger.e(message);
    }
}
