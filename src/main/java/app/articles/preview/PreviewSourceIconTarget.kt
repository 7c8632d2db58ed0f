/*
 * Glide target that places a loaded source icon bitmap left of a TextView label with 8 dp padding.
 * It blanks the label's text when the icon is wider than the configured maximum or that maximum is
 * zero.
 */
package app.articles.preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils

class PreviewSourceIconTarget(private val textView: TextView,
                             private val context: Context) : com.bumptech.glide.request.target.CustomTarget<Bitmap>() {

    /**
     * Nothing is undone here, so the drawable set in onResourceReady stays on the label after
     * Glide clears the load.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onResourceReady(resource: Bitmap, transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?) {
        val drawable = BitmapDrawable(context.resources, resource)
        val label = textView

        label.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        label.compoundDrawablePadding = DeviceUtils.dpToPx(8)
        val maxIconWidth =
            context.resources.getDimensionPixelOffset(R.dimen.feed_source_max_icon_width)
        // With a 120 px maximum, a 150 px wide icon clears the text and a 100 px one keeps it.
        if (maxIconWidth == 0 || resource.width > maxIconWidth)
            label.text = ""
    }
}
