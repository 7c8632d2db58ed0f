package app.gallery

import app.webview.WebViewDialog

/**
 * id 0 advances the gallery one page; any other id tells the web page host's listener that an
 * item was opened with no article (the page asked for the text view).
 */
class PagerAutoScrollRunnable(
    private val id: Int,
    private val subject: Any
): Runnable {

    override fun run() {
        if (id == 0) {
            with(subject as GalleryFragment) {
                navigatePage(1)
                // Read after navigatePage, so this is the index following the page just shown.
                val nextIndex = binding.articleGallery.currentItem + 1

                // Readiness polling is rescheduled only while nextIndex is below pageCount - 1;
                // nearer the end the pending check is cancelled and auto-scroll stops.
                if (nextIndex < pageCount - 1) {
                    handler.removeCallbacks(checkReadyRunnable)
                    // Removing first keeps at most one pending check; the delay is 950 ms in all.
                    handler.postDelayed(checkReadyRunnable, 400L + 550L)
                } else {
                    handler.removeCallbacks(checkReadyRunnable)
                }
            }
        } else {
            // the bridge is an inner class; act on the host that owns it
            (subject as WebViewDialog.JsBridge).dialog.run {
                pageListener?.onArticleItemClick(null, null)
            }
        }
    }
}
