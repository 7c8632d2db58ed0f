/*
 * Handles a click in one of two ways, picked by the type code. Code 0 reads the arguments as state
 * source, filter and categories, and publishes a CategoryListModel followed by null. Any other
 * code reads them as router host, issue and optional start page, and navigates to the issue info
 * screen through the app-wide navigation router. The casts happen only when the click arrives.
 */
package app.publications.ui3

import android.view.View
import app.books2.Category
import app.catalog.filter.CategoryListModel
import app.context.NavigationRouter
import app.context.RouterHost
import app.core.ServiceIssue
import app.di.AppComponent3
import app.publications.hub.StateSource
import app.util.DateFormats
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class MultiActionClickListener(
    private val firstArg: Any,
    private val secondArg: Any,
    private val thirdArg: Any,
    private val type: Int,
): View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val model = firstArg as StateSource
                val filter = secondArg as NewspaperFilter
                // Only the List part of this cast is checked; the Category element type is erased.
                val categories = thirdArg as List<Category>
                model.liveState().setValue(
                    CategoryListModel(
                        filter,
                        categories,
                        v
                    )
                )
                // Resetting to null at once keeps the category model from remaining the held state
                // after the click.
                model.liveState().setValue(null)
            }
            else -> {
                val listener = firstArg as RouterHost
                val newspaper = secondArg as ServiceIssue
                // A null start page is allowed and is handed on to issueInfoArgs as is.
                val startPage = thirdArg as String?
                val navigationRouter = AppComponent3.current().uiNavigationRouter
                val fragment = listener.router
                // A null issue date stays null here and becomes an empty string in the arguments
                // below.
                val issueDate = newspaper.issueDate?.let { DateFormats.dateFormat.format(it) }
                navigationRouter.navigate(
                    fragment,
                    NavigationRouter.issueInfoArgs(newspaper.title, newspaper.cid, issueDate ?: "", false, startPage),
                    -1
                )
            }
        }
    }
}
