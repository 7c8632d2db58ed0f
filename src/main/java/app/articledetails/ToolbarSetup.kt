/*
 * Runnable that connects the details view's coordinator to the toolbar found under the given root.
 */
package app.articledetails

import android.view.View
import androidx.appcompat.widget.Toolbar
import com.evsanor.nationalpost.android.R

class ToolbarSetup(val owner: ArticleDetailsFragment, val root: View) : Runnable {
    override fun run() {
        owner.articleDetailsView.setupCoordinator(root.findViewById(R.id.toolbar) as Toolbar)
    }
}
