/*
 * Shows a publication masthead in a TextView, either as text or as an icon loaded with Glide.
 * setIconText picks the mode: with an icon URL it loads a bitmap into the view's start compound
 * drawable, and if loading fails it shows the masthead text instead. Without a URL, it cancels any
 * pending Glide request and shows the text. Every text path goes through setMastheadText, which
 * decides the font size.
 */
package app.publications.ui3

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import dimens.DeviceUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.evsanor.nationalpost.android.R
import text.isNotBlankOrNull

/**
 * Measures the text with a copy of the view's paint, so the view's own paint stays untouched. A
 * null masthead is measured as empty, and text that is too wide leaves the current size unchanged.
 */
fun setMastheadText(view: TextView, masthead: String?) {
    val textSize = view.resources.getDimension(R.dimen.publication_details_masthead_large_font)
    val paint = Paint(view.paint)
    paint.textSize = textSize
    val maxWidth =
        view.resources.getDimension(R.dimen.publication_details_masthead_max_width)
    // the large font is used only when the masthead fits the maximum width
    if (paint.measureText(masthead ?: "") < maxWidth) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }
    view.text = masthead
}

fun setIconText(view: TextView, iconUrl: String?, masthead: String?) {
    if (iconUrl.isNotBlankOrNull()) {
        val request = Glide.with(view.context).asBitmap().load(iconUrl)
        request.into(object : CustomViewTarget<TextView, Bitmap>(view) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                view.setCompoundDrawablesWithIntrinsicBounds(
                    BitmapDrawable(
                        view.context.resources,
                        resource
                    ), null, null, null
                )
                view.compoundDrawablePadding = DeviceUtils.dpToPx(8)
                // While the icon is shown the text is set empty, so the icon stands in for the
                // masthead.
                setMastheadText(view, "")
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                setMastheadText(view, masthead)
            }

            // Runs when Glide releases the bitmap, for example on a new request for this view. The
            // drawable is removed so the released bitmap is no longer drawn.
            override fun onResourceCleared(placeholder: Drawable?) {
                view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }
        })
    } else {
        // Cancels any earlier icon request on this view, so a late result cannot overwrite the
        // text shown here.
        Glide.with(view.context).clear(view)
        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        setMastheadText(view, masthead)
    }
}
