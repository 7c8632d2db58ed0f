package app.download;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core.ThreadPool;
import app.di.AppComponent3;
import library.MyLibraryItem;
import logging.Logger2;

/**
 * Downloads one file of a library item. The urls are the places the same file can be fetched
 * from; they are tried in order until one succeeds. A partly downloaded file is resumed with a
 * range request where the server allows it. Progress goes to progressCallback; the end, with
 * whether the file was fetched, to listener. A cancelled task stops at the next block and reports
 * nothing.
 */
public class DownloadTask extends ThreadPool.CancellableTask implements Comparable<DownloadTask> {

    public interface Callback {
        void onFinished(File file, boolean completed);
    }

    public interface ProgressListener {
        void onProgress(long downloaded, long total);
    }

    public final int priority;
    public List<String> urls;
    public final File file;
    public final MyLibraryItem item;
    public final AtomicReference<Callback> listener = new AtomicReference<>();
    public final AtomicReference<ProgressListener> progressCallback = new AtomicReference<>();

    public DownloadTask(int priority, List<String> urls, File file, MyLibraryItem item) {
        this.priority = priority;
        this.urls = urls;
        this.file = file;
        this.item = item;
    }

    @Override
    public void run() {
        if (cancelled.get()) {
            return;
        }
        boolean completed = false;
        List<String> sources = urls != null ? new ArrayList<>(urls) : new ArrayList<>();
        for (String url : sources) {
            if (url == null || url.isEmpty()) {
                continue;
            }
            try {
                completed = download(url);
                if (completed) {
                    break;
                }
            } catch (IOException e) {
                Logger2.tree.tag("DownloadTask");
                Logger2.tree.error(e, "Download of " + file.getName() + " from " + url + " failed");
            }
            if (cancelled.get()) {
                return;
            }
        }
        if (cancelled.get()) {
            return;
        }
        Callback callback = listener.get();
        if (callback != null) {
            callback.onFinished(file, completed);
        }
    }

    /**
     * Fetches url into the file, going on from the bytes already there. False when the task was
     * cancelled before the end.
     */
    public boolean download(String url) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long have = file.isFile() ? file.length() : 0L;
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && have > 0) {
                // The file is already whole.
                report(have, have);
                return true;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                have = 0L;
            }
            long length = connection.getContentLength();
            // 0 stands for a size not known.
            long total = length >= 0 ? have + length : 0L;
            long done = have;
            report(done, total);
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancelled.get()) {
                        return false;
                    }
                    out.write(buffer, 0, read);
                    done += read;
                    report(done, total);
                }
            }
            return true;
        } finally {
            connection.disconnect();
        }
    }

    public void report(long done, long total) {
        ProgressListener progress = progressCallback.get();
        if (progress != null) {
            progress.onProgress(done, total);
        }
    }

    /**
     * Queued tasks of a higher priority run first.
     */
    @Override
    public int compareTo(DownloadTask other) {
        return Integer.compare(other.priority, priority);
    }

    /**
     * Shows a short message on the main thread.
     */
    public static void showMessage(final int resId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppComponent3.current().appContext, resId, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
