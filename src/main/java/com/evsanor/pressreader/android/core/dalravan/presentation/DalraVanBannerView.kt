/*
 * Displays a co-branding banner whose colours, logo and text come from a configuration item. The
 * first call to setConfigurationItem creates a holder that inflates the children into this view,
 * and later calls reuse it. The method then sets a gradient or solid background, loads the logo
 * when a URL is present, and applies the banner text and its colour.
 */
package com.evsanor.pressreader.android.core.dalravan.presentation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import dimens.DeviceUtils
import branding.CoBrandingConfigurationItem
import app.ui.binding.ViewDalraVanBannerBinding
import app.ui.binding.ViewDalraVanBannerTabletBinding

class DalraVanBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    enum class DalraVanStyle {
        DEFAULT, TABLET_CATALOG
    }

    /**
     * Stays null until the first setConfigurationItem call and is never replaced after that.
     */
    var holder: DalraVanBannerHolder? = null

    fun setConfigurationItem(item: CoBrandingConfigurationItem, style: DalraVanStyle = DalraVanStyle.DEFAULT) {
        // Only the first call creates the holder, so the style passed on later calls is ignored.
        // This also stops a second set of children being inflated into the view.
        if (holder == null) {
            holder = DalraVanBannerHolder(context, this, style)
        }

        val angle = item.colorAngle
        val colors = item.colors

        // An angle plus colours gives a gradient, and colours alone give a solid fill of the first
        // colour. With no colours, the current background is left unchanged.
        if (angle != null && colors.isNotEmpty()) {
            // Gradient angle in degrees mapped to a drawable orientation
            val orientation = when (angle) {
                // Only the eight multiples of 45 from 0 to 315 are matched. Any other value, such
                // as 30 or 360, falls back to LEFT_RIGHT.
                0 -> GradientDrawable.Orientation.LEFT_RIGHT
                45 -> GradientDrawable.Orientation.BL_TR
                90 -> GradientDrawable.Orientation.BOTTOM_TOP
                135 -> GradientDrawable.Orientation.BR_TL
                180 -> GradientDrawable.Orientation.RIGHT_LEFT
                225 -> GradientDrawable.Orientation.TL_BR
                270 -> GradientDrawable.Orientation.TOP_BOTTOM
                315 -> GradientDrawable.Orientation.TR_BL
                else -> GradientDrawable.Orientation.LEFT_RIGHT
            }
            // The colours are parsed in list order, from the start to the end of the gradient, and
            // Color.parseColor throws on an unrecognised string. The corners are rounded by 4dp,
            // converted to pixels.
            background =
                GradientDrawable(
                    orientation,
                    colors.map { Color.parseColor(it) }.toIntArray()
                ).apply {
                    cornerRadius = DeviceUtils.dpToPx(4).toFloat()
                }
        } else if (colors.isNotEmpty()) {
            // This solid-colour path sets no corner radius, unlike the gradient path.
            setBackgroundColor(Color.parseColor(colors.first()))
        }

        // An empty logoSvg skips loading and leaves the logo view as it is.
        item.logoSvg.takeIf { it.isNotEmpty() }?.let { svgUrl ->
            holder?.let {
                // The logo view is chosen by the holder's style, which is the style given on the
                // first call.
                val logoImageView = when (it.style) {
                    DalraVanStyle.DEFAULT -> {
                        (it.binding as ViewDalraVanBannerBinding).logoImageView
                    }
                    DalraVanStyle.TABLET_CATALOG -> {
                        (it.binding as ViewDalraVanBannerTabletBinding).logoImageView
                    }
                }

                logoImageView?.loadSvg(svgUrl)
            }
        }

        holder?.getMainText()?.text = item.bannerText
        // Color.parseColor throws if textColor is not a recognised colour string, and by this
        // point the text has already been set.
        holder?.getMainText()?.setTextColor(Color.parseColor(item.textColor))
    }
}
