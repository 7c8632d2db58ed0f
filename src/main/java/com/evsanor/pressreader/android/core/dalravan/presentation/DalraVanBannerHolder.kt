/*
 * Builds the views for one banner style inside a given parent. The constructor inflates either the
 * default or the tablet layout straight into the parent, checks that the required child views
 * exist, and wraps them in the matching binding class. getMainText later reads the style again to
 * cast the binding back to that class, so the style and the binding type must always match.
 */
package com.evsanor.pressreader.android.core.dalravan.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView.DalraVanStyle
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import app.ui.binding.ViewDalraVanBannerBinding
import app.ui.binding.ViewDalraVanBannerTabletBinding

class DalraVanBannerHolder(context: Context, parent: ViewGroup, val style: DalraVanStyle) {
    /**
     * The binding is built once, at construction. The with(parent) block makes `this` and
     * `resources` refer to the parent, so the layout is attached to the parent and the lookups
     * search the parent's children.
     */
    val binding: ViewBinding = with(parent) {
        when (style) {
            DalraVanStyle.DEFAULT -> {
                // Passing `this` as the root attaches the inflated views directly to the parent.
                // That is why the binding is built with the parent as its root and not with the
                // inflated view.
                LayoutInflater.from(context).inflate(R.layout.view_co_branding_banner, this)
                // A missing required view throws a NullPointerException that names its resource
                // ID. A layout that lacks the view therefore fails while the holder is being
                // built, not when the view is first used.
                val logoImageView = ViewBindings.findChildViewById<View>(this, R.id.logoImageView) as AppCompatImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.logoImageView))
                val mainText = ViewBindings.findChildViewById<View>(this, R.id.mainText) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.mainText))

                ViewDalraVanBannerBinding(
                    parent,
                    logoImageView,
                    mainText
                )
            }
            DalraVanStyle.TABLET_CATALOG -> {
                LayoutInflater.from(context).inflate(R.layout.view_co_branding_banner_tablet, this)
                val logoImageView = ViewBindings.findChildViewById<View>(this, R.id.logoImageView) as AppCompatImageView?
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.logoImageView))
                val mainText = ViewBindings.findChildViewById<View>(this, R.id.mainText) as TextView?
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.mainText))
                // The separator is only checked for presence. It is not stored in the binding, so
                // callers cannot reach it through the holder.
                ViewBindings.findChildViewById<View>(this, R.id.separator)
                    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(R.id.separator))

                ViewDalraVanBannerTabletBinding(
                    parent,
                    logoImageView,
                    mainText
                )
            }
        }
    }

    fun getMainText(): TextView =
        when (style) {
            // Each cast depends on the binding having been built for the same style. A mismatch
            // would throw a ClassCastException.
            DalraVanStyle.DEFAULT -> (binding as ViewDalraVanBannerBinding).mainText
            DalraVanStyle.TABLET_CATALOG -> (binding as ViewDalraVanBannerTabletBinding).mainText
        }
}
