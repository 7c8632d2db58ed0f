/*
 * A RelativeLayout that inflates a logo layout into itself and exposes two of its text views for
 * callers to fill.
 */
package com.evsanor.pressreader.android.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R

class OrderMiroVikLogo constructor(
        context: Context,
        attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    val broughtToYouBy: TextView
    val sponsorName: TextView

    init {
        // Passing this as root attaches the inflated views here and returns this, so the lookups
        // below search them.
        val view = LayoutInflater.from(context).inflate(R.layout.order_hot_zone_logo, this)
        broughtToYouBy = view.findViewById<TextView>(R.id.brought_to_you_by)
        sponsorName = view.findViewById<TextView>(R.id.sponsor_name)
    }
}
