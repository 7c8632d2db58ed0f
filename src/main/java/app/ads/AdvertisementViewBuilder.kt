package app.ads

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import ads.AdUnit

/**
 * Builds the view that shows one ad slot; the callbacks report its size and loading progress and
 * do nothing unless given.
 */
interface AdvertisementViewBuilder {
    fun build(
        context: Context,
        item: AdUnit,
        onAdSize: (width: Int, height: Int) -> Unit = NoOpSizeAction,
        onPreLoadAction: () -> Unit = NoOpPreLoadAction,
        onReadyAction: () -> Unit = NoOpReadyAction,
        onFailAction: () -> Unit = NoOpAction
    ): View

    /** The ad slot's view without callbacks (the hub's and the publications screen's ads). */
    fun buildView(context: Context, item: AdUnit): View = build(context, item)

    /**
     * The ad slot's view, shown only while isShown holds: it is asked again on each layout pass
     * (the publications screen hides its bottom ad while the keyboard is up).
     */
    fun buildView(context: Context, item: AdUnit, isShown: () -> Boolean): View =
        build(context, item).apply {
            val onLayout = ViewTreeObserver.OnGlobalLayoutListener {
                visibility = if (isShown()) View.VISIBLE else View.GONE
            }
            // The check runs while the view is in a window, and leaves with it.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) = viewTreeObserver.addOnGlobalLayoutListener(onLayout)
                override fun onViewDetachedFromWindow(v: View) = viewTreeObserver.removeOnGlobalLayoutListener(onLayout)
            })
        }

    /** The ad slot's view that reports the ad's size (the home lists pad themselves by it). */
    fun createView(context: Context, item: AdUnit, onAdSize: (Number, Number) -> Unit): View =
        build(context, item, onAdSize)
}
