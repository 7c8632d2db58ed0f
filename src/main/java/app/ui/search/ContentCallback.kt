package app.ui.search

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import util.HandlerUtils

/**
 * A screen's tips overlay: its tips layout ([tipsView]) shown over the whole window in a popup,
 * with the tips the user has not seen yet. A subclass collects the keys of the tips that apply
 * (addTips, saveTips, updateTipHighlight) and places them (initTips, setTipVisibility, showTips);
 * the tips shown count as seen once the overlay is closed.
 */
open class ContentCallback(val activity: Activity, @JvmField val tipsView: View?) {

    val popup: PopupWindow = PopupWindow(tipsView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false)

    /** The overlay, as the tips' close control dismisses it. */
    val dialog: PopupWindow
        get() = popup

    /** Closes the overlay; screens post it or remove it from the main handler. */
    val dismissRunnable = Runnable {
        if (popup.isShowing) popup.dismiss()
    }

    /** The pending show of the tips; a screen going away removes it from the main handler. */
    val showRunnable = Runnable { refresh(0) }
    private var shownTips: List<String> = emptyList()

    init {
        popup.setOnDismissListener {
            val prefs = activity.getSharedPreferences("tips", Context.MODE_PRIVATE).edit()
            for (tip in shownTips) prefs.putBoolean(tip, true)
            prefs.apply()
            shownTips = emptyList()
        }
    }

    /** Shows the tips after [delayMs], unless a newer call comes first. */
    fun schedule(delayMs: Long) {
        HandlerUtils.init()
        HandlerUtils.mainHandler.removeCallbacks(showRunnable)
        HandlerUtils.mainHandler.postDelayed(showRunnable, delayMs)
    }

    /** Collects the unseen tips and shows them; with none left, the overlay closes. */
    @Suppress("UNCHECKED_CAST")
    open fun refresh(kind: Int) {
        val view = tipsView ?: return
        if (activity.isFinishing || !canShowTip()) return
        val tips = ArrayList<String>()
        addTips(tips as ArrayList<Any?>)
        saveTips(tips)
        updateTipHighlight(tips)
        if (tips.isEmpty()) {
            if (popup.isShowing) popup.dismiss()
            return
        }
        initTips(view, tips as ArrayList<Any?>)
        setTipVisibility(view, tips)
        showTips(view, tips)
        shownTips = ArrayList(tips)
        if (!popup.isShowing) {
            popup.showAtLocation(activity.window.decorView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    /** Whether tips may show now; the screen's own state can forbid it. */
    open fun canShowTip(): Boolean = !activity.isFinishing

    /** Adds the keys of the unseen tips that apply. */
    open fun addTips(tips: ArrayList<Any?>) {}

    /** Adds the keys of the unseen tips that apply (the screen's settings hold what was seen). */
    open fun saveTips(tips: ArrayList<String>) {}

    /** Finds the tip's anchor; a tip that cannot be placed is taken out of [tips]. */
    open fun updateTipHighlight(tips: ArrayList<String>) {}

    /** Fills the tips' texts. */
    open fun initTips(view: View, tips: ArrayList<Any?>) {}

    /** Shows the tips in [tips] and hides the others. */
    open fun setTipVisibility(view: View, tips: ArrayList<String>) {}

    /** Places the tips in the overlay. */
    open fun showTips(tipsContainer: View, tips: ArrayList<String>) {}
}
