/*
 * Opens the fragment's issue as a modal screen on click. It builds an issue bundle from the
 * newspaper title, the fragment's cid, the issue date formatted as yyyyMMdd and the current
 * service name. It then asks the app's router to open that bundle against the activity's router
 * fragment.
 */
package app.library

import app.context.RouterLookup

import android.view.View
import app.context.NavigationRouter
import app.di.AppComponent3 as AppComponent
import app.gallery.ServiceCursorHelper
import app.issues3.IssueViewModel
import java.text.SimpleDateFormat
import java.util.Locale

class OpenIssueClickListener(
    val fragment: OemOrderFragment,
    val viewModel: IssueViewModel,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val navigationRouter = AppComponent.current().libraryCache
        val routerLookup = RouterLookup
            .getRouterFragment(fragment.activity)
        val title = viewModel.newspaper.title
        val cid = fragment.cid
        val dateString = SimpleDateFormat("yyyyMMdd", Locale.US).format(fragment.issueDate)

        navigationRouter.openModalFragment(
            routerLookup,
            NavigationRouter.buildIssueBundle(
                title,
                cid,
                dateString,
                false,
                ServiceCursorHelper.currentService()?.name
            ),
            -1
        )
    }
}
