/*
 * Dispatches each RxJava value by kind: kinds 0 to 3 call target as a function with the value, and
 * any other kind applies the value as a page image entry to target as a PageSliderPageView.
 */
package app.books3

import io.reactivex.functions.Consumer
import com.evsanor.pressreader.android.pageslider.PageSliderController
import com.evsanor.pressreader.android.pageslider.PageSliderPageView

class SwitchConsumer(
    val kind: Int,
    val target: Any
) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0, 1, 2, 3 -> (target as (Any?) -> Any?).invoke(value)
            else -> PageSliderPageView.applyImage(target as PageSliderPageView, value as PageSliderController.PageImageEntry)
        }
    }
}
