/*
 * For kinds 0 to 2, passes the value to a stored callback. For other kinds, it installs a newly
 * opened ZipFile on a PageSliderController. It takes every complete page out of the controller's
 * image cache and asks the slider view to refresh those pages.
 */
package app.books3

import util.IoUtils
import app.pageslider.thumbs.RefreshPagesRunnable
import com.evsanor.pressreader.android.pageslider.PageSliderController
import com.evsanor.pressreader.android.pageslider.PageSliderView
import java.util.ArrayList
import java.util.zip.ZipFile
import io.reactivex.functions.Consumer

public class ZipFileConsumer public constructor(
  private val kind: Int,
  private val target: Any?,
) : Consumer<Any?> {
  public override fun accept(arg0: Any?): Unit {
    when (kind) {
      0, 1, 2 -> {
        val callback = target as Function1<Any?, Unit>
        callback(arg0)
      }
      else -> {
        val controller = target as PageSliderController
        val zipFile = arg0 as ZipFile
        // The old archive is closed before the new one replaces it. A failure during close does
        // not stop the swap.
        IoUtils.closeQuietly(controller.zipFile)
        controller.zipFile = zipFile
        val readyEntries = ArrayList<Any?>()
        // The lock on imageCache covers both reading and removing entries, so other users of the
        // cache never see a half-finished removal.
        synchronized(controller.imageCache) {
          for (entry in controller.imageCache.snapshot().values) {
            if (entry.complete) {
              // Only complete entries are collected and removed. Incomplete ones stay in the
              // cache.
              readyEntries.add(entry.page)
              controller.imageCache.remove(entry.page)
            }
          }
        }
        if (!readyEntries.isEmpty()) {
          // Here the controller must also be a PageSliderView.SliderController, or this cast
          // throws.
          val pagesController = controller as PageSliderView.SliderController
          // The refresh is posted to the slider view's handler, as notifyCachedPages does, and only
          // when something was evicted.
          pagesController.pageSliderView.handler.post(RefreshPagesRunnable(pagesController,
              readyEntries))
        }
      }
    }
  }
}
