package com.evsanor.pressreader.android.core.mirovik.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.core.HotspotStatus
import app.core.NetworkUtils
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils

/**
 * The hotspot banner row of the hub and feed lists: at a hotspot, its complimentary reading and
 * the hotspot's name (or, offline, that one is nearby); hidden where there is no hotspot.
 */
class HotspotBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val title = TextView(context)
    private val subtitle = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = DeviceUtils.dpToPx(12)
        setPadding(padding, padding, padding, padding)
        addView(ImageView(context).apply { setImageResource(R.drawable.i_hotspot) })
        addView(LinearLayout(context).apply {
            orientation = VERTICAL
            setPadding(padding, 0, 0, 0)
            addView(title)
            addView(subtitle)
        })
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        update()
    }

    /** Shows the current hotspot of the hotspot manager, or hides the row when there is none. */
    fun update() {
        val result = HotspotStatus.current?.currentResult
        if (result == null || result.state == 0) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        if (NetworkUtils.isNetworkConnected()) {
            title.setText(R.string.hotspot_complementary_reading)
            subtitle.text = result.title
            subtitle.visibility = if (result.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        } else {
            title.setText(R.string.hotspot_nearby_offline)
            subtitle.visibility = View.GONE
        }
    }
}
