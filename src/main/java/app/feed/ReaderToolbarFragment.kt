/*
 * Sets up the reader toolbar fragment's views when its view is created. It links the page preview
 * to the reader state's PDF document controller, and hides the search view, the title container
 * and the icons-with-search group. The favourites icon is shown only when favourites are enabled
 * in the app settings and the service manager has no services.
 */
package app.feed

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import app.article3.ArticleOrigin

class ReaderToolbarFragment : FlowFragment() {

    /**
     * Returns null, so this screen reports no article origin.
     */
    override fun getCurrentMode(): ArticleOrigin? = null

    lateinit var titleView: TextView
    lateinit var mAnimatedPagePreview: AnimatedPagePreview
    lateinit var mFavourites: ImageView

    var pendingState = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val tocButton: View = getToolbarPanel().findViewById(R.id.toolbar_menu_toc)

        mAnimatedPagePreview = view.findViewById(R.id.page_preview)
        // The preview needs the shared PDF document controller from the reader state, so this must
        // run after super.onViewCreated has set up the base fragment.
        mAnimatedPagePreview.setPdfDocumentController(readerState().pdfDocumentController)

        searchView().setVisibility(View.GONE)
        titleContainer().visibility = View.GONE
        getToolbarPanel().findViewById<View>(R.id.iconsWithSearch)
            .setVisibility(View.GONE)

        val listenIcon: ImageView = view.findViewById(R.id.iv_tools_listen)

        mFavourites = view.findViewById(R.id.iv_toolbar_favourite)
        val appComponent = AppComponent3.current()
        // Both conditions must hold; having any service registered hides the favourites icon even
        // when the setting is on.
        if (appComponent.appConfiguration.settings.favouritesEnabled && appComponent.serviceManager.getServices()
                .isEmpty()
        ) {
            mFavourites.visibility = View.VISIBLE
        } else {
            mFavourites.visibility = View.GONE
        }

        val myIssuesIcon = getToolbarPanel().findViewById<ImageView>(R.id.toolbar_spinner_masthead)

        titleView = getToolbarPanel().findViewById(R.id.title_current_position)

        // This path always ends in a NullPointerException.
        throw NullPointerException()
    }
}
