package app.articledetails

import android.view.View
import app.bookmarks.CopyArticleCallback

// kind selects what target is: 0 for a WelcomeFragment, anything else for a CopyArticleCallback
class DismissClickListener(
    @JvmField val kind: Int,
    @JvmField val target: Any
) : View.OnClickListener {


    override fun onClick(v: View) {
        // Only 0 is singled out; any other value casts target to CopyArticleCallback and throws if
        // it is of another type.
        when (kind) {
            0 -> {
                (target as WelcomeFragment).dismiss()
            }
            else -> {
                (target as CopyArticleCallback).listener.dismiss()
            }
        }
    }
}
