/*
 * For id 0, this polls until the gallery's current page shows an image. Once the image is there,
 * the hide-controls task is rescheduled for 3 seconds later; until then, checkReadyRunnable is
 * posted again every 200 ms. Any other id refreshes a radio page preview's fog.
 */
package app.gallery

import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.radio.ui.widget.HomeFeedRadioPagePreview
import com.evsanor.pressreader.android.view.TouchImageView

class ReadyCheckRunnable(
        private val id: Int,
        private val subject: Any
): Runnable {

    override fun run() {
        if (id == 0) {
            with(subject as GalleryFragment) {
                val pageView: View? =
                        (binding.articleGallery.adapter as? GalleryFragment.GalleryAdapter)?.currentView
                val image: TouchImageView? = pageView?.findViewById(R.id.image)
                // A missing adapter, page view or image all count as not ready, so polling
                // continues until a drawable is set.
                val imageReady = image?.drawable != null

                if (imageReady) {
                    // Removing first keeps a single pending hide, so each ready check restarts the
                    // 3 s countdown instead of stacking another one.
                    handler.removeCallbacks(hideControlsTask)
                    handler.postDelayed(hideControlsTask, 3000L)
                } else {
                    handler.postDelayed(checkReadyRunnable, 200L)
                }
            }
        } else {
            with(subject as HomeFeedRadioPagePreview) {
                updateFog()
            }
        }
    }
}
