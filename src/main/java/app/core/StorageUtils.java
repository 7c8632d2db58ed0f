/*
 * Shared static helpers for storage. They track whether external storage is readable or writable
 * and notify registered listeners when that changes. They also resolve cache, data and internal
 * directories, measure free or total space, and prune week-old files. appContext and appDirName
 * must be set before the directory methods are used: a null context throws, and a null appDirName
 * makes new File(parent, appDirName) throw NullPointerException.
 */
package app.core;

import logging.Logger2;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import app.di.AppComponent3;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;

public final class StorageUtils {

    /**
     * Device models matched exactly and case-sensitively against Build.MODEL, which is why both
     * spellings of one model appear. On these models getInternalDirectory uses the system media
     * folder instead of the app's files directory.
     */
    public static final String[] blockedDeviceModels;

    public static String appDirName = null;

    public static Context appContext = null;

    public static boolean externalReadable = false;

    public static boolean externalWritable = false;

    /**
     * Listeners are notified in insertion order. A listener that adds or removes entries during
     * notification makes the iteration throw ConcurrentModificationException.
     */
    public static final LinkedList listeners;

    public static StorageStateReceiver storageReceiver;

    public interface StorageListener {
        void onStateChanged();
    }

    static {
        String[] models = new String[3];
        models[0] = "NookColor";
        models[1] = "NOOKColor";
        models[2] = "LogicPD Zoom2";
        blockedDeviceModels = models;
        listeners = new LinkedList<>();
    }

    /**
     * Maps the storage state string onto the two flags. "mounted" sets both flags, "mounted_ro"
     * sets only the readable flag, and any other state, such as removed or shared, clears both.
     * Every listener is then told, even when the flags did not change.
     */
    public static void onStorageStateChanged() {
        String st = Environment.getExternalStorageState();
        if ("mounted".equals(st)) {
            externalWritable = true;
            externalReadable = true;
        } else if ("mounted_ro".equals(st)) {
            externalReadable = true;
            externalWritable = false;
        } else {
            externalWritable = false;
            externalReadable = false;
        }
        Iterator it = listeners.iterator();
        while (it.hasNext()) {
            StorageListener listener = (StorageListener) it.next();
            listener.onStateChanged();
        }
    }

    /** A named folder in the cache directory (thumbnails, logos), made when missing. */
    public static File getCacheDir(String name) {
        // The directory is returned whether or not mkdirs succeeds, so callers cannot rely on it
        // existing.
        File dir = new File(getCacheDirectory(), name);
        dir.mkdirs();
        return dir;
    }

    /**
     * Prefers the app's external cache directory, but only if it exists. A null or missing
     * directory, or any Throwable while asking for it, which is logged, falls back to the internal
     * cache directory.
     */
    public static File getCacheDirectory() {
        try {
            File external = appContext.getExternalCacheDir();
            if (external != null && external.exists()) {
                return external;
            }
        } catch (Throwable t) {
            Logger2.logError(t);
        }
        return appContext.getCacheDir();
    }

    public static File getSubDirectory(String subDir) {
        // A null or empty name returns the cache root itself and creates nothing.
        if (subDir == null || subDir.length() == 0) {
            return getCacheDirectory();
        }
        File directory = new File(getCacheDirectory(), subDir);
        directory.mkdirs();
        return directory;
    }

    /**
     * Picks a base directory and always appends appDirName to it. With UseInternalMemory false
     * (the default) and check_old_data_dir true (also the default), the base is the storage root
     * if appDirName already exists there. Otherwise it is the app-specific external files
     * directory, so with no root folder the result is externalFilesDir/appDirName. A null external
     * files directory, as when storage is unavailable, falls back to the storage root. With
     * UseInternalMemory true, the base comes from getInternalDirectory.
     */
    public static File getDataDirectory(boolean forWrite) {
        File directory;
        boolean checkOldDataDir = AppComponent3.current().getUserSettings().prefs.getBoolean("check_old_data_dir", true);
        if (!AppComponent3.current().getUserSettings().prefs.getBoolean("PressReader.UseInternalMemory", false)) {
            directory = Environment.getExternalStorageDirectory();
            if (checkOldDataDir) {
                if (!new File(directory, appDirName).exists()) {
                    directory = appContext.getExternalFilesDir(null);
                }
            } else {
                directory = appContext.getExternalFilesDir(null);
            }
            if (directory == null) {
                directory = Environment.getExternalStorageDirectory();
            }
        } else {
            directory = getInternalDirectory(appContext);
        }
        File file = new File(directory, appDirName);
        // The folder is created only when forWrite is true; read-only callers may get a path that
        // does not exist.
        if (forWrite && !file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getInternalDirectory(Context context) {
        if (Arrays.asList(blockedDeviceModels).contains(Build.MODEL)) {
            // Environment.getRootDirectory is the system partition, so these models get its media
            // folder, for example for Build.MODEL "NookColor".
            return new File(Environment.getRootDirectory(), "media");
        }
        return context.getFilesDir();
    }

    /**
     * Returns bytes as a block count times the block size: total blocks when total is true,
     * otherwise blocks available to the app. For example, 1000 available blocks of 4096 bytes give
     * 4,096,000. A missing path, or a path StatFs rejects with IllegalArgumentException (which is
     * logged), gives 0.
     */
    public static long getStorageSize(File f, boolean total) {
        if (!f.exists()) {
            return 0;
        }
        try {
            StatFs stat = new StatFs(f.getPath());
            long count = total ? stat.getBlockCountLong() : stat.getAvailableBlocksLong();
            long size = stat.getBlockSizeLong();
            return count * size;
        } catch (IllegalArgumentException e) {
            Logger2.logError(e);
            return 0;
        }
    }

    /** Deletes files last modified more than seven days ago, recursing into directories. */
    public static void deleteOldFiles(File dirOrFile) {
        // Null or missing input does nothing. Directories themselves are never deleted, only files
        // inside them. The limit 604800000 ms is 7 × 24 × 3600 × 1000. Math.abs means a file dated
        // more than seven days in the future also counts as old.
        if (dirOrFile != null && dirOrFile.exists()) {
            if (dirOrFile.isFile()) {
                if (dirOrFile.isFile() && Math.abs(System.currentTimeMillis() - dirOrFile.lastModified()) > 604800000) {
                    dirOrFile.delete();
                    return;
                }
                return;
            }
            File[] files = dirOrFile.listFiles();
            // listFiles returns null on an I/O error, and such a directory is skipped without
            // error.
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        deleteOldFiles(file);
                    } else if (file.isFile() && Math.abs(System.currentTimeMillis() - file.lastModified()) > 604800000) {
                        file.delete();
                    }
                }
            }
        }
    }
}
