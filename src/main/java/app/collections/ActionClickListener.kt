package app.collections

import android.view.View
import app.core.Resource
import app.settings2.SettingsFragment
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

/**
 * Triggers action on specific target.
 */
class ActionClickListener(@JvmField val action: Int, @JvmField val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The type of target depends on action: 0 expects a CollectionsBaseFragment, 1 an
        // ArticleDetailsView, and anything else a SettingsFragment. A mismatch throws
        // ClassCastException.
        when (action) {
            // Retries collections fetching operation.
            0 -> {
                val viewModel = (target as CollectionsBaseFragment).viewModel
                // Back to idle first: the load starts only from idle, and posts loading itself.
                viewModel.collectionState.value = Resource.Idle(false)
                viewModel.loadCollections()
            }
            // Refreshes the article shown in the view.
            1 -> ArticleDetailsView.onRefreshArticleClick(target as ArticleDetailsView)
            // Goes back from the settings screen.
            else -> (target as SettingsFragment).routerFragment?.handleBack()
        }
    }

}
