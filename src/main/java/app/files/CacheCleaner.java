/*
 * Deletes stale cached data. deleteFilesOlderThan walks a directory tree and removes files
 * modified before a timestamp. cleanOldIssues works through the library: for each item it records
 * the issue root, clears the cache entries of items started over seven days ago and drops PDF
 * ranges where a PDF is available. It then scans the data directory and the selected storage
 * directory, deleting long-named folders that contain a nearby year and issue folders that no
 * library item owns. Each deletion step logs failures instead of stopping.
 */
package app.files;

import androidx.annotation.NonNull;

import app.core.StorageUtils;
import app.di.AppComponent3;

import util.IoUtils;

import library.MyLibraryItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class CacheCleaner
{
    /**
     * Recurses into subdirectories but deletes only files, so directories remain even when
     * emptied. ts is in milliseconds, like File.lastModified.
     */
    public static void deleteFilesOlderThan(@NonNull File dir, long ts)
    {
        if (dir.exists())
        {
            final File[] files = dir.listFiles();
            if (files != null && files.length != 0)
            {
                for (File file : files)
                {
                    if (file.isDirectory())
                    {
                        deleteFilesOlderThan(file, ts);
                    }
                    else
                    {
                        if (file.lastModified() < ts)
                        {
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    public static void cleanOldIssues()
    {
        final ArrayList<MyLibraryItem> myLibrary = AppComponent3.current().getPressManager().getAllItems();
        // Returning early means that with no items the issue folder filter is never run, since an
        // empty list would accept every long-named folder.
        if (myLibrary.isEmpty())
        {
            return;
        }
        final ArrayList issuesCopy = new ArrayList();

        Calendar calendar = Calendar.getInstance();
        // The cut-off is now minus seven days, and items whose startTime is before it lose their
        // cache contents.
        calendar.add(Calendar.DAY_OF_MONTH, -7);

        Date ts = calendar.getTime();

        for (MyLibraryItem item : myLibrary)
        {
            File fileIssueRoot = item.getBaseDir(false);
            // Each item's root is recorded so the issue folder filter below keeps that folder.
            issuesCopy.add(fileIssueRoot);

            if (item.startTime != null && item.startTime.before(ts))
            {
                try
                {
                    // ThumbnailFileFilter rejects a directory named thumbnail, so that directory
                    // survives while other entries are deleted.
                    File[] files = item.getCacheDir()
                                       .listFiles(new ThumbnailFileFilter());
                    if (files != null)
                    {
                        for (File file : files)
                        {
                            IoUtils.deleteRecursively(file);
                        }
                    }
                }
                catch (Exception e)
                {
                    timber.log.Timber.e(e);
                }
            }

            if (item.isPdfAvailable())
            {
                item.deletePdfRanges();
            }
        }

        File[] folders = new File[]{ StorageUtils.getDataDirectory(true), AppComponent3.current().getUserSettings().getSelectedDir() };

        for (File folder : folders)
        {
            if (folder == null || !folder.exists())
            {
                continue;
            }
            // Builds ten year strings, from five years back to four years ahead of the current
            // year Y, that is Y-5 through Y+4.
            int c = Calendar.getInstance().get(Calendar.YEAR);
            final ArrayList years = new ArrayList();
            for (int i = -5; i < 5; i++)
            {
                years.add(String.valueOf(c + i));
            }
            try
            {
                if (folder.exists())
                {
                    // YearDirectoryFilter accepts directories whose names are over 20 characters
                    // and contain one of these strings, and each accepted directory is deleted.
                    final File[] yearDirs = folder.listFiles(new YearDirectoryFilter(years));
                    for (File yearDir : yearDirs)
                    {
                        IoUtils.deleteRecursively(yearDir);
                    }
                }
            }
            catch (Exception | Error e)
            {
                timber.log.Timber.e(e);
            }


            try
            {
                File dataDir = new File(folder, "issues");

                if (dataDir.exists())
                {
                    // Removes issue folders with names over 20 characters whose full path matches
                    // no recorded issue root, ignoring case.
                    File[] issues = dataDir.listFiles(new IssueDirectoryFilter(issuesCopy));
                    for (File issue : issues)
                    {
                        IoUtils.deleteRecursively(issue);
                    }
                }
            }
            catch (Exception | Error e)
            {
                timber.log.Timber.e(e);
            }
        }
    }
}
