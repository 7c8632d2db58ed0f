/*
 * Shows a list of stories similar to one article under a collapsing header. onAttach passes the
 * article into a view model held in this fragment's store. onViewCreated builds a
 * SimilarStoriesLoader once per view model and sends it through the view model's channel. While
 * the view is started, each Loaded state becomes a new adapter. The same method binds the toolbar
 * views and, after the first layout, ties the app bar's scroll offset to scrims, elevation and
 * header fade.
 */
package app.dataprovider

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.flow.base.FlowFragment
import app.gallery.ServiceCursorHelper
import app.article2.Article
import feed.SimilarStoriesLoader
import app.article3.ArticleOrigin
import globals.AppComponent
import app.comments2.ArticleAdapter
import kotlinx.coroutines.launch

class ArticleFlowFragment: FlowFragment(){
    companion object {
        const val DEFAULT_FLAG = 0
    }

    /**
     * Bound by findViewById in onViewCreated; reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ivToolbarIcon: ImageView
    lateinit var ivToolbarSearch: ImageView
    lateinit var tvToolbarTitle: TextView
    lateinit var tvToolbarSubtitle: TextView
    lateinit var llHolder: LinearLayout
    lateinit var vCategoryHeaderHolder: View
    lateinit var followButton: Button
    lateinit var appBarLayout: AppBarLayout

    lateinit var lCollapsingToolbar: CollapsingToolbarLayout
    lateinit var vToolbarExtender: View
    lateinit var viewModelProvider: ViewModelProvider.Factory

    lateinit var viewModel: ArticleFlowViewModel
    /**
     * The article whose similar stories are listed; it is read only in onAttach, so it must be set
     * before the fragment attaches.
     */
    var flowConfig: Article? = null

    override fun getCurrentMode(): ArticleOrigin {
        return ArticleOrigin.Similar
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model lives in this fragment's viewModelStore, so it outlives view recreation
        // and keeps its loader.
        viewModelProvider = AppComponent.component.localeProvider.get()
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider).get(ArticleFlowViewModel::class.java)
        // Each attach overwrites the view model's flowConfig with this fragment's value.
        viewModel.flowConfig = flowConfig
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val eventFlow = viewModel.eventFlow
        // Collection runs only while the view is at least STARTED and restarts after each stop. It
        // begins after the trySend below, but the conflated channel holds that state until it is
        // read.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                eventFlow.collect { state ->
                    if (state is DataProviderState.Loaded) {
                        setDataProvider(state.dataProvider)
                    }
                }
            }
        }
        // The loader is built only when the view model has none, so a recreated view reuses the
        // existing loader instead of starting a new one.
        if (viewModel.dataProvider == null){
            viewModel.dataProvider =  SimilarStoriesLoader(
                ServiceCursorHelper.currentService()
            ).apply {
                article = viewModel.flowConfig
            }
        }
        // Sent on every view creation so each new view gets an adapter; trySend does not suspend
        // on a conflated channel.
        viewModel.channel.trySend(
                DataProviderState.Loaded(viewModel.dataProvider!!)
            )
        // These lookups must come before the layout listener below, which reads the lateinit
        // fields.
        ivToolbarIcon = view.findViewById(R.id.iv_icon)
        ivToolbarSearch = view.findViewById(R.id.search)
        tvToolbarTitle = view.findViewById(R.id.tv_title)
        llHolder = view.findViewById(R.id.title_holder)
        tvToolbarSubtitle = view.findViewById(R.id.tv_subtitle)
        vCategoryHeaderHolder = view.findViewById(R.id.category_header_holder)
        followButton = view.findViewById(R.id.follow_button)
        appBarLayout = view.findViewById(R.id.article_flow_appbar)
        lCollapsingToolbar = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        vToolbarExtender = view.findViewById(R.id.toolbar_extender)

        // The result of tryOpenWithApp decides the search icon: true hides it, false shows it.
        ivToolbarSearch.visibility = if (viewModel.navigationController.tryOpenWithApp(view.context, routerFragment)) View.GONE else View.VISIBLE
        vToolbarExtender.visibility = View.GONE
        leftToolbarButton().visibility = View.GONE
        rightToolbarButton().visibility = View.VISIBLE
        vCategoryHeaderHolder.visibility = View.VISIBLE
        ivToolbarIcon.visibility = View.GONE
        tvToolbarSubtitle.visibility = View.GONE
        // Similar stories follow no interest: the header has no follow button.
        followButton.visibility = View.GONE
        // Scroll with the list, exit only until collapsed so the toolbar stays pinned, and snap to
        // fully open or fully closed on release; the params object is changed in place.
        val params = lCollapsingToolbar.getLayoutParams() as AppBarLayout.LayoutParams
        params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP

        // Both scrims start empty and are set only by the offset listener when the bar is fully
        // collapsed.
        lCollapsingToolbar.contentScrim = null
        lCollapsingToolbar.statusBarScrim = null
        // Waits for a layout pass so the measured heights below are real.
        llHolder.viewTreeObserver.addOnGlobalLayoutListener (object :ViewTreeObserver.OnGlobalLayoutListener{
            override fun onGlobalLayout() {
                // Trigger is view height minus title holder height minus the people toolbar holder
                // height, or 0 when that holder is absent, for example 1200 − 200 − 150 = 850 px.
                val echelon = view.getMeasuredHeight() - llHolder.getMeasuredHeight()
                lCollapsingToolbar.scrimVisibleHeightTrigger = echelon - (lCollapsingToolbar.findViewById<View>(R.id.people_toolbar_holder)?.height ?: 0)
                lCollapsingToolbar.scrimAnimationDuration = 400
                appBarLayout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
                    // Captured once when the listener is created and restored only on full
                    // collapse.
                    var elevation: Float = appBarLayout.elevation
                    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                        // verticalOffset runs from 0 when expanded to −totalScrollRange when
                        // collapsed, so f runs from 0 to 1, for example a range of 600 and an
                        // offset of −300 give f = 0.5.
                        val offset = -verticalOffset
                        val f = offset.toFloat() / appBarLayout.totalScrollRange.toFloat()
                        // Exact equality means only a fully collapsed bar gets the white scrim,
                        // elevation and extender; any partial offset takes the else branch.
                        if (f == 1.0f) {
                            lCollapsingToolbar.contentScrim = ColorDrawable(Color.WHITE)
                            lCollapsingToolbar.statusBarScrim = ColorDrawable(
                                ResourcesCompat.getColor(resources,
                                    R.color.colorBarPreference, null))
                            appBarLayout.elevation = elevation
                            vToolbarExtender.visibility = View.VISIBLE
                        } else {
                            lCollapsingToolbar.contentScrim = null
                            lCollapsingToolbar.statusBarScrim = null
                            appBarLayout.elevation = 0F
                            vToolbarExtender.visibility = View.GONE
                        }
                        // Header fades as the bar collapses: f = 0.5 gives alpha 0.5, and a full
                        // collapse gives 0.
                        vCategoryHeaderHolder.setAlpha(1.0f-f)
                        followButton.alpha = 1.0f-f
                    }
                })
                // Removing itself after the first layout keeps the offset listener from being
                // added again on later layouts.
                llHolder.getViewTreeObserver().removeOnGlobalLayoutListener(this)
            }
        })
    }

    /** Lists the similar stories that the loader brings, page by page as the list scrolls. */
    private fun setDataProvider(loader: SimilarStoriesLoader) {
        // Each Loaded state replaces flowAdapter with an adapter built in Similar mode; when
        // recyclerView is null, only flowAdapter changes.
        flowAdapter = ArticleAdapter(loader, mArticleListener, readerState().pdfDocumentController,
            readerState().readingSession, getCurrentMode(), null)
        recyclerView?.adapter = flowAdapter
    }
}
