package app.articles.preview

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import app.util.DeviceUtils

class PreviewSourceIconTarget(private val textView: TextView,
                             private val context: Context) : q8.c_2<Bitmap>() {

    override fun n(placeholder: Drawable?) {
    }

    override fun d(resource: Bitmap, transition: r8.d_2<in Bitmap>?) {
        val drawable = BitmapDrawable(context.resources, resource)
        val t = textView

        t.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        // Fixed 8dp gap between the icon and the label.
        t.compoundDrawablePadding = DeviceUtils.dp(8)
        val maxIconWidth =
            context.resources.getDimensionPixelOffset(R.dimen.feed_source_max_icon_width)
        // A zero maximum or an icon wider than the maximum keeps the icon and drops the source
        // text; otherwise the text stays beside it.
        if (maxIconWidth == 0 || resource.width > maxIconWidth)
            t.text = ""
    }
}
