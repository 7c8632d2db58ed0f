/*
 * On every storage state change, asks DownloadService to schedule downloads, passing whether the
 * network is connected at that moment.
 */
package app.download;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.core.NetworkUtils;
import app.core.StorageUtils;

public final class ServiceStartCallback implements StorageUtils.StorageListener {

    public final DownloadService service;

    public ServiceStartCallback(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void onStateChanged() {
        service.scheduleDownloads(NetworkUtils.isNetworkConnected());
    }
}
