/*
 * Rx consumer whose role is chosen by kind. Kind 0 takes a PageImageInfo for a downloader and
 * builds two single-URL DownloadTasks: one for the white image into the preview file and one for
 * the color image into the color masthead file. Each task is claimed into the loader's dataJob or
 * layoutJob slot and submitted to its queue. Any other kind wraps the target word and the int
 * array into an ArticleVotesEvent and emits it.
 */
package library;

import app.catalog.PageImageInfo;
import app.download.DownloadTask;
import dimens.DeviceUtils;
import app.events.ArticleVotesEvent;
import reactive.ValueRelay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class ImageUrlConsumer implements io.reactivex.functions.Consumer {
    /**
     * 0 selects the download path, where target is a MyLibraryItemDownloader; any other value
     * selects the event path, where target is a String.
     */
    public final int kind;
    public final Object target;

    public ImageUrlConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        switch (kind) {
            case 0: // Queues downloads of the white and the color image
                final MyLibraryItemDownloader loader = (MyLibraryItemDownloader) target;
                final PageImageInfo imageIds = (PageImageInfo) value;

                final List<String> urls = new ArrayList<String>();
                // blockingGet waits on the calling thread for the request URL; the size argument
                // is 24dp converted to pixels.
                urls.add((String) PageImageInfo.ImageRequestFactory.createRequest(DeviceUtils.dpToPx(24), imageIds.whiteImageId).blockingGet());
                final DownloadTask dataJob = new DownloadTask(10, urls, loader.item.getPreviewFile(), loader.item);
                dataJob.listener.set(new DownloadCallback(loader));
                final AtomicReference<DownloadTask> ref = loader.dataJob;
                // The job is submitted only if the slot was empty; if another job already holds
                // dataJob, this one is dropped. The loop repeats only when the CAS fails and a
                // re-read then finds null, meaning the slot was cleared in between.
                while (true) {
                    if (ref.compareAndSet(null, dataJob)) {
                        loader.queue.submit(dataJob);
                        break;
                    }
                    if (ref.get() != null)
                        break;
                }

                final List<String> ls = new ArrayList<>();
                ls.add((String) PageImageInfo.ImageRequestFactory.createRequest(DeviceUtils.dpToPx(24), imageIds.colorImageId).blockingGet());
                final DownloadTask layoutJob = new DownloadTask(10, ls, loader.item.getColorMastheadFile(), loader.item);
                layoutJob.listener.set(new DownloadCallback2(loader));
                final AtomicReference<DownloadTask> layoutRef = loader.layoutJob;
                // This is the same claim for the layout slot, but it returns instead of breaking,
                // so control never falls through into the default branch.
                while (true) {
                    if (layoutRef.compareAndSet(null, layoutJob)) {
                        loader.queue.submit(layoutJob);
                        return;
                    }
                    if (layoutRef.get() != null)
                        return;
                }

            default: // Publishes the word index of the given word
                final String word = (String) target;
                ValueRelay.DEFAULT.emit(new ArticleVotesEvent(word, (int[]) value));
                break;
        }
    }
}
