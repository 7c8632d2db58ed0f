/*
 * Shows a feed section's articles under a collapsing header that holds a title, an optional
 * subtitle, an icon and a follow button. The lazily read arguments (service, section, category
 * name) feed interestState, a CategoryFeed that is shared through the activity-scoped
 * SectionViewModel by section id and backs the ArticleAdapter. onAttach must run before viewModel
 * is first read, because it sets the factory that the activityViewModels delegate uses.
 * onViewCreated binds the views, shows the follow button once the controller reports it is
 * enabled, and installs AppBarOffsetListener after the first layout. While the list scrolls, it
 * records the first fully visible article in the view model.
 */
package app.feed

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articles.preview.ArticleSectionHolder
import app.comments2.ArticleAdapter
import app.gallery.RunnableAction
import app.articles.preview.BlockViewHolderFactory
import androidx.core.content.ContextCompat
import app.di.AppContext
import androidx.core.graphics.drawable.DrawableCompat as DrawableTint
import app.article3.ArticleOrigin
import app.events3.EventSubjects
import app.logging.ScreenSize
import app.menu.StorageItem
import app.sections.SectionViewModel
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import feed.CategoryFeed
import app.di.AppComponent2
import app.di.ConfigHolder
import globals.GlobalInstanceHolder
import io.reactivex.android.schedulers.AndroidSchedulers

class SectionHeaderFragment : FlowFragment() {

    companion object {
        const val DEFAULT_ARG_INDEX = 0
    }

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var toolbarIcon: ImageView
    lateinit var toolbarSearch: ImageView
    lateinit var toolbarTitle: TextView
    lateinit var toolbarSubtitle: TextView
    lateinit var holder: LinearLayout
    lateinit var categoryHeaderHolder: View
    /**
     * AppBarOffsetListener sets this, and it is true only when the scroll percent is exactly 0,
     * that is, when the bar is fully collapsed.
     */
    var isCollapsed = false


    /**
     * This is null when the argument is missing or holds a Parcelable that is not a Service.
     */
    private val service: Service? by lazy {
        var service: Service? = null
        args.getParcelable<Parcelable>("arg_service")?.let {
            if (it is Service) {
                service = it
            }
        }
        service
    }


    /**
     * Falls back to HomeFeedSection("default") when the argument is missing or has another type.
     */
    val section: HomeFeedSection by lazy {
        args.getParcelable<Parcelable>("arg_section")?.let {
            if (it is HomeFeedSection) it else null
        } ?: HomeFeedSection("default")
    }

    /**
     * This is an empty string when the argument is absent.
     */
    private val categoryName: String by lazy {
        args.getString("arg_category", "")
    }

    private val categoryType = ArticleOrigin.Category


    /**
     * The model is scoped to the activity, so its feeds and articles maps outlive this fragment.
     * viewModelProvider must already be set when this is first read.
     */
    val viewModel: SectionViewModel by activityViewModels { viewModelProvider }

    // Reuses the feed kept in the view model for this section, restarting it, or creates and stores a new one.
    val interestState: CategoryFeed by lazy {
        (viewModel.feeds[section.id] as? CategoryFeed)?.apply {
            // A cached feed is rewound: its offset goes back to 0 and endReached is set to true
            // before the adapter gets it.
            offset = 0
            endReached = true
        } ?: CategoryFeed(
                service,
                section,
                categoryName,
                20
        ).apply {
            // Only a newly created feed is stored, keyed by section id, so a later fragment for
            // the same section reuses it.
            this.section = this@SectionHeaderFragment.section
            viewModel.feeds.put(this@SectionHeaderFragment.section.id, this)
        }
    }



    override fun createMenuItems(): ArrayList<StorageItem> {
        val items = super.createMenuItems()
        // The follow item is added only while the header is collapsed, when the header's own
        // follow button has faded to alpha 0. It also needs an interest feed with an id.
        if (isCollapsed) {
            if (interestState.isInterest && interestState.interestId != null) {
                val callback = InterestRetryCallback(EventSubjects.instance, this)
                items.add(StorageItem(
                        0,
                        R.drawable.ic_follow_boxed,
                        this.resources.getString(R.string.follow),
                        null,
                        callback))
            }
        }
        return items
    }

    override fun getCurrentMode(): ArticleOrigin? {
        return categoryType
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This factory must be in place before viewModel is read, because the activityViewModels
        // delegate pulls it lazily.
        viewModelProvider = (ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl).viewModelFactoryProvider.get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initContentViews()
        toolbarIcon = view.findViewById(R.id.iv_icon)
        toolbarSearch = view.findViewById(R.id.search)
        toolbarTitle = view.findViewById(R.id.tv_title)
        holder = view.findViewById(R.id.title_holder)
        toolbarSubtitle = view.findViewById(R.id.tv_subtitle)
        categoryHeaderHolder = view.findViewById(R.id.category_header_holder)

        val navRouter = AppContext.current().navigation()
        // Search is hidden when the navigation router can open the router fragment with the app,
        // and shown otherwise. Nothing changes when routerFragment is null.
        routerFragment?.let {
            if (navRouter.tryOpenWithApp(view.context, it)) {
                toolbarSearch.visibility = View.GONE
            } else {
                toolbarSearch.visibility = View.VISIBLE
            }

        }

        toolbarHeader().setVisibility(View.GONE)

        val appBarLayout = view.findViewById<AppBarLayout>(R.id.article_flow_appbar)
        val collapsingToolbar = view.findViewById<CollapsingToolbarLayout>(R.id.article_flow_collapsing_toolbar_layout)
        val layoutParams = collapsingToolbar.layoutParams as AppBarLayout.LayoutParams
        var followButton = view.findViewById<Button>(R.id.follow_button)
        view.findViewById<View>(R.id.toolbar_extender).visibility = View.GONE

        // The button ends up GONE until enabledSubject emits true. A later false emission does not
        // hide it again.
        if (interestState.isInterest) {
            followButton.visibility = View.VISIBLE
            val controller = EventSubjects.instance
            // Hidden until the controller reports that following is enabled.
            followButton.visibility = View.GONE
            subscription.add(controller.enabledSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { isEnabled ->
                        if (isEnabled) followButton.apply {
                            this.visibility = View.VISIBLE
                            this.setText(view.resources.getString(R.string.follow))
                            setOnClickListener(FollowClickListener(controller, this@SectionHeaderFragment))

                        }
                    })

        }

        updateToolbar(null)
        // Scroll plus exit-until-collapsed keeps the collapsed toolbar pinned while the expanded
        // part scrolls away. Snap settles a partial scroll to fully expanded or fully collapsed.
        layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP
        toolbarContent().setVisibility(View.VISIBLE)
        categoryHeaderHolder.setVisibility(View.VISIBLE)

        // Waits for the first layout so that the holder's height and screen position are known.
        // The listener then removes itself, so the offset listener is added only once.
        holder.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                holder.apply {
                    // The pivot sits at the left edge and the vertical centre, so scaling shrinks
                    // the title toward the back button.
                    pivotX = 0f
                    pivotY = height / 2f
                    // This is the gap from the back button's right edge to the holder's left edge.
                    // For example, 120 - 96 = 24, so a fully collapsed bar shifts the holder 24
                    // left, against the button.
                    val xTitleOffset = ScreenSize.getViewRect(view.context as Activity, this).left - ScreenSize.getViewRect(view.context as Activity, toolbarBackButton()).right
                    appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(appBarLayout, xTitleOffset, this@SectionHeaderFragment, followButton))
                }
                holder.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        val context = view.context
        appBarLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.colorNavigationBar))

        val iconResId = ArticleSectionHolder.SectionStyles.getIcon(section.type, section.name)
        // The icon is shown, tinted with the section colour, only when the section styles provide
        // one and the feed has no interest id.
        if (iconResId != null && interestState.interestId == null) {
            toolbarIcon.apply {
                this.setImageResource(iconResId)
                this.visibility = View.VISIBLE
                DrawableTint.setTint(this.drawable, ArticleSectionHolder.SectionStyles.getColor2(context, section.name))
            }
        } else {
            toolbarIcon.visibility = View.GONE
        }


        toolbarTitle.setText(section.title)
        // The subtitle shows the feed's localeCountry, and a null value hides it.
        interestState.localeCountry?.run {
            toolbarSubtitle.visibility = View.VISIBLE
            toolbarSubtitle.setText(this)
        } ?: run {
            toolbarSubtitle.visibility = View.GONE
        }


        collapsingToolbar.setContentScrim(null)
        collapsingToolbar.setStatusBarScrim(null)

        // The network error toast is the list's action for a page that failed to load (its
        // errorAction); as the six-argument form's action it ran after every page that loaded.
        flowAdapter = ArticleAdapter(interestState, BlockViewHolderFactory(), mArticleListener, readerState().pdfDocumentController,
                readerState().readingSession, categoryType, true, null,
                RunnableAction(1, this), null)

        recyclerView?.adapter = flowAdapter

        // Remembers the first fully visible article of this section while scrolling.
        val layoutManager = recyclerView?.layoutManager as LinearLayoutManager?
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // NO_POSITION (-1), returned when no item is fully visible, is skipped. A null layout
            // manager gives 0, so the first item is stored.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0).takeIf { it != RecyclerView.NO_POSITION }?.let { bizarroPosition ->
                    flowAdapter?.getItem(bizarroPosition)?.let {
                        // Keyed by section id, so each section keeps only the latest such article.
                        viewModel.articles.put(section.id, it)
                    }
                }
            }
        })
    }
}
