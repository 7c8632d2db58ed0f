/*
 * Sets up the hotspot map screen's tooltips. It fills the general tooltip with the app name
 * inserted and sets the list-header tooltip's text. When the device is connected, it also queues
 * both tooltip keys as unseen in the user settings.
 */
package app.hotspot2

import android.app.Activity
import android.view.View
import app.di.AppContext
import app.core.NetworkUtils
import app.ui.search.ContentCallback
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.tooltips.ToolTipView

class HotspotTooltipAdapter(activity: Activity, view: View) : ContentCallback(activity, view) {

    override fun initTips(view: View, tips: ArrayList<Any?>) {
        val generalTooltipView = view.findViewById<ToolTipView>(R.id.tipsGeneral)
        val listHeaderTooltipView = view.findViewById<ToolTipView>(R.id.tipsListHeader)
        generalTooltipView?.textView?.text = AppContext.current().context.getString(R.string.hotspots_general, AppContext.current().context.getString(R.string.app_name))
        listHeaderTooltipView?.textView?.setText(R.string.hotspots_listheader)
    }

    override fun addTips(tips: ArrayList<Any?>) {
        // When offline, no tips are queued for this screen.
        if (!NetworkUtils.isConnected()) return

        // The unchecked cast assumes the list holds only strings. The two hotspot tooltip keys are
        // passed to addUnseenTips along with it.
        @Suppress("UNCHECKED_CAST")
        AppContext.current().userSettings.addUnseenTips(tips as ArrayList<String>, arrayOf("hotspot_map_general", "hotspot_map_list_header"))
    }
}
