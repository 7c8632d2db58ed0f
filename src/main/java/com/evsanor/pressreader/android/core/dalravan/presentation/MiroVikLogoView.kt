/*
 * Inflates a sponsor logo layout as a child of this LinearLayout and binds its two required text
 * views. The binding is ready as soon as construction finishes, and it throws at once if either
 * view is missing.
 */
package com.evsanor.pressreader.android.core.dalravan.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import androidx.viewbinding.ViewBindings
import app.ui.binding.ViewMiroVikLogoBinding

class MiroVikLogoView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    val binding = bindViews(
        LayoutInflater.from(context).inflate(R.layout.view_hot_zone_logo, this, false).also {
            addView(it)
        }
    )

    private fun bindViews(view: View) = with(view) {
        // Each missing ID throws a NullPointerException that names the resource, so construction
        // fails before the view is used.
        val broughtToYouBy =
            ViewBindings.findChildViewById<View>(this, R.id.brought_to_you_by) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.brought_to_you_by))
        val sponsorName =
            ViewBindings.findChildViewById<View>(this, R.id.sponsor_name) as TextView?
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.sponsor_name))

        ViewMiroVikLogoBinding(
            view as LinearLayout,
            broughtToYouBy,
            sponsorName
        )
    }
}
