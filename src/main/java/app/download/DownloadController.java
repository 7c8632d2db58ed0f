/*
 * Starts or stops the download with the given id.
 */
package app.download;

public interface DownloadController {

    void startDownload(long id);

    void stopDownload(long id);
}
