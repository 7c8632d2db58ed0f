package app.download;

/**
 * Counts the download retries in a row; set back to 0 when a download resumes.
 */
public final class DownloadCounter {
    public static int retryCount;
}
