package feedtheme

import android.content.Context
import android.util.TypedValue
import androidx.core.content.ContextCompat

/** Colours of the feed's theme, read from theme attributes. */
object FeedThemeColors {

    /** The colour the context's theme gives [attr] (a colour or a colour resource); 0 if none. */
    @JvmStatic
    fun getAttrColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** The same colour, for callers that name it this way. */
    @JvmStatic
    fun resolveColor(context: Context, attr: Int): Int = getAttrColor(context, attr)
}
