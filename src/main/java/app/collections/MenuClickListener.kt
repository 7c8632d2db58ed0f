package app.collections

import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

/**
 * Goes back from the collections or shows the translation disclaimer on click.
 */
class MenuClickListener(@JvmField val action: Int, @JvmField val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        // Action 0 expects a CollectionsBaseFragment as target, and any other value an
        // ArticleDetailsView.
        when (action) {
            // Returns back from the collections display.
            0 -> (target as CollectionsBaseFragment).routerFragment?.handleBack()
            // Displays article translate info.
            else -> (target as ArticleDetailsView).apply {
                userNotification.createSimpleAlertDialog(context, "", context.getString(R.string.translation_disclaimer)).show()
            }
        }
    }

}
