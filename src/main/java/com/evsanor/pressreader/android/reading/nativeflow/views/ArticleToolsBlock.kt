/*
 * A FrameLayout that inflates a row of article tool buttons and, for each bound article, sets each
 * button's visibility, enabled state and tint from the action config, feature flags and
 * connectivity. Button clicks go to an ActionListener or open screens through the navigation
 * router. bindArticle must run before updateBookmarkState or updateAfterTransitions, because those
 * read the lateinit article and actionsConfig it assigns. After setting visibilities it rebuilds
 * weighted Space views between the visible buttons. It then subscribes to a collections fetch and
 * to article-update events, which refresh the bookmark icon; these subscriptions live in one
 * CompositeDisposable that is cleared on rebind and on detach.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.Toast
import app.article.callbacks.SmartPopupActionsConfig as ActionsConfig
import androidx.core.content.ContextCompat
import app.di.AppComponent3
import app.article2.Article
import social.ArticleCollectionsRepository as CollectionsService
import com.google.gson.JsonElement
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.ServiceCache
import app.ui.binding.ToolsBlockBinding
import dimens.DeviceUtils
import reactive.ValueRelay
import app.events.ArticleEvent as ArticleUpdatedEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import app.context.NavigationRouter
import app.core.NetworkUtils
import app.files.ServiceUtils
import app.settings3.AppConfig
import app.settings3.AppConfig.ArticleAccessMode
import app.settings3.SettingsStore as UserSettings
import timber.log.Timber

class ArticleToolsBlock @JvmOverloads constructor(
    context: Context, 
    attrs: AttributeSet? = null, 
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // Dependencies (injected)
    @Inject
    lateinit var serviceManager: ServiceCache
    @Inject
    lateinit var collectionsService: CollectionsService
    @Inject
    lateinit var userSettings: UserSettings
    @Inject
    lateinit var config: AppConfig

    val binding: ToolsBlockBinding
    private val disposables = CompositeDisposable()
    
    // Cached state
    private lateinit var article: Article
    /**
     * Assigned only in bindArticle, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var actionsConfig: ActionsConfig

    init {
        app.di.ComponentHolder.getInstance().showArticleTools(this)
        // Inflated with attachToParent true, so the layout root becomes child 0 of this
        // FrameLayout, which bindArticle later casts to LinearLayout.
        binding = ToolsBlockBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Binds the article and sets up all click listeners.
     */
    fun bindArticle(
        article: Article,
        showMore: Boolean,
        listener: ActionListener
    ) {
        this.article = article
        val fallbackService = serviceManager.fallbackService
        val issue = article.issue
        // Articles with an issue take their config from the issue's newspaper; articles without
        // one get a config built from the article itself.
        actionsConfig = if (issue != null) {
            ActionsConfig.forArticle(fallbackService, issue.getNewspaper())
        } else {
            ActionsConfig.forPage(fallbackService, article)
        }

        // Connectivity is read once per bind, so enabled states and tints stay as they are until
        // the next bind, while the share click checks connectivity again when tapped.
        val isOnline = NetworkUtils.isConnected()

        // 1. Share 
        binding.toolsShareIcon.visibility = if (actionsConfig.generalSharing) View.VISIBLE else View.GONE
        binding.toolsShareIcon.isEnabled = isOnline
        tintIcon(binding.toolsShareIcon, isOnline)
        
        binding.toolsShareIcon.setOnClickListener {
            if (!NetworkUtils.isConnected()) {
                Toast.makeText(
                    context,
                    context.getString(R.string.error_problem_internet_connection),
                    Toast.LENGTH_LONG
                ).show()
            } else if (!ServiceUtils.isServiceBusy(serviceManager.fallbackService)) {
                // When online and ServiceUtils.isServiceBusy returns false for the fallback
                // service, the tap opens sign-in; the share listener is called only when it
                // returns true.
                pageController.openSignIn(context)
            } else {
                listener.onShareRequested()
            }
        }

        // 2. Comment
        if (!config.featureFlags.isCommentsEnabled) {
            binding.toolsCommentIcon.visibility = View.GONE
        } else {
            // The comment icon shows only when the comments flag is on and the article reports
            // shouldShowPaywall.
            binding.toolsCommentIcon.visibility = if (article.shouldShowPaywall()) View.VISIBLE else View.GONE
            binding.toolsCommentIcon.isEnabled = isOnline
        }
        // The active tint comes either from paywall-plus-online or from the user's commenting
        // setting alone, independent of the visibility above.
        val commentEnabled = (article.shouldShowPaywall() && isOnline) || userSettings.isCommentingEnabled()
        tintIcon(binding.toolsCommentIcon, commentEnabled)
        binding.toolsCommentIcon.setOnClickListener { listener.onCommentRequested() }

        // 3. Bookmark
        updateBookmarkState()
        // Both the feature flag and the per-article config must allow bookmarks for the icon to
        // show; either one off hides it.
        if (config.featureFlags.isBookmarksEnabled) {
            if (actionsConfig.bookmarksEnabled) {
                // The icon is made visible again here, since a previous bind may have hidden it.
                binding.toolsBookmarkIcon.visibility = View.VISIBLE
                binding.toolsBookmarkIcon.isEnabled = actionsConfig.bookmarksEnabled && isOnline
            } else {
                binding.toolsBookmarkIcon.visibility = View.GONE
            }
        } else {
            binding.toolsBookmarkIcon.visibility = View.GONE
        }
        
        val bookmarkOn = actionsConfig.bookmarksEnabled && isOnline
        tintIcon(binding.toolsBookmarkIcon, bookmarkOn)
        binding.toolsBookmarkIcon.setOnClickListener { listener.onBookmarkRequested() }

        // 4. Font Options
        binding.toolsFontIcon.setOnClickListener { pageController.openTextSettings(this) }

        // 5. Listen
        val listenEnabled = ActionVisibility.isListenEnabled(article, actionsConfig, config)
        // Listen shows in the toolbar only when the config allows it and isListenEnabled is true;
        // when it is allowed but not enabled, it is counted toward the More menu below.
        binding.toolsListenIcon.visibility = if (actionsConfig.listenAllowed && listenEnabled) View.VISIBLE else View.GONE
        
        binding.toolsListenIcon.setOnClickListener {
            val noNewspaper = article.issue?.getNewspaper() == null
            val appConfig = AppComponent3.current().appConfiguration
            // For an article with no newspaper, when access mode is not Free, an unregistered user
            // is sent to sign-in and the listener is skipped; a null fallback service falls
            // through to the listener.
            if (noNewspaper && appConfig.articleAccess.mode != ArticleAccessMode.Free) {
                val service = serviceManager.fallbackService
                if (service != null && !service.isRegisteredUser) {
                    pageController.openSignIn(context)
                    return@setOnClickListener
                }
            }
            listener.onListenRequested()
        }

        // 6. More Menu
        binding.toolsMoreIcon.setOnClickListener { v -> listener.onMoreRequested(v) }
        
        // Hide the more button when it has nothing to offer
        val moreActionsAvailable = listOf(
            actionsConfig.copyAllowed, 
            actionsConfig.voteAllowed, 
            actionsConfig.translationAllowed, 
            (actionsConfig.listenAllowed && !listenEnabled), 
            showMore
        ).count { it }
        
        // Visibility is set on every bind, so a more button hidden by a previous bind shows again.
        if (moreActionsAvailable == 0) {
            // Example: copy, vote and translation off, listen allowed and enabled, showMore false
            // gives a count of 0, so More is hidden.
            binding.toolsMoreIcon.visibility = View.GONE
        } else {
            binding.toolsMoreIcon.visibility = View.VISIBLE
        }

        // Distribute spaces between the visible buttons
        val toolsLayout = getChildAt(0) as LinearLayout
        // All Space children are removed first so that repeated binds do not stack extra spaces.
        // The index advances only when nothing was removed, because a removal shifts the next
        // child into slot i.
        var i = 0
        while (i < toolsLayout.childCount) {
            if (toolsLayout.getChildAt(i) is Space) {
                toolsLayout.removeViewAt(i)
            } else {
                i++
            }
        }

        val leadingSpace = Space(context)
        leadingSpace.layoutParams = LinearLayout.LayoutParams(0, 1, 1f)
        // Each Space has zero width and weight 1, so the gaps share the free width equally.
        toolsLayout.addView(leadingSpace, 0)
        
        // Put a space after every visible button
        i = 1
        while (i < toolsLayout.childCount) {
            if(toolsLayout.getChildAt(i).visibility == View.VISIBLE) {
                val space = Space(context)
                space.layoutParams = LinearLayout.LayoutParams(0, 1, 1f)
                // ++i places the space after the button, and the i++ below then skips over it. For
                // example, [S, A, B(gone), C] becomes [S, A, S, B, C, S], and the gone button gets
                // no gap.
                toolsLayout.addView(space, ++i)
            }
            i++
        }

        // Runs after the tintIcon call on the bookmark icon, so a bookmarked article gets its
        // filled drawable and primary colour back.
        updateAfterTransitions()

        // Drops the previous article's fetch and event subscriptions so their results cannot
        // update the icon for this article.
        disposables.clear() // Dispose previous
        
        // Load the article's collections
        if (!article.isBookmarked()) {
            // Results are observed on the main thread before map, so both the extraction of the
            // "collections" array and the update run there; errors are only logged.
            CollectionsService.fetchArticleCollections(serviceManager.fallbackService!!, this.article.getRootName())
                .observeOn(AndroidSchedulers.mainThread())
                .map { jsonElement: JsonElement ->
                    jsonElement.asJsonObject.getAsJsonArray("collections")
                }
                .subscribe({ array ->
                    this.article.updateCollections(array)
                    // The article's collections have changed, so the bookmark icon is redrawn once
                    // any running layout animation has finished.
                    updateAfterTransitions()
                }, { e -> Timber.d(e) })
                .let { disposables.add(it) }
        }
        
        // Refresh when this article is updated elsewhere
        disposables.add(
            ValueRelay.DEFAULT.flowOf(ArticleUpdatedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .filter { it.article.isSameAs(article) }
                .subscribe { updateAfterTransitions() }
        )
    }

    fun tintIcon(view: ImageView, isActive: Boolean) {
        // Active icons use colorOnSecondary and inactive ones use colorTextSecondary.
        val colorRes = if (isActive) R.color.colorOnSecondary else R.color.colorTextSecondary
        view.setColorFilter(ContextCompat.getColor(context, colorRes))
    }

    /**
     * A bookmarked article always gets the filled drawable in the primary colour, whatever the
     * connectivity; otherwise the outline drawable is tinted by config and connectivity.
     */
    fun updateBookmarkState() {
        val isOnline = NetworkUtils.isConnected()
        // Saved in a collection: the filled bookmark (the collections, an empty set when in none,
        // are never null).
        if (article.isBookmarked()) {
             binding.toolsBookmarkIcon.setImageResource(R.drawable.ic_bookmark_filled)
             binding.toolsBookmarkIcon.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
             binding.toolsBookmarkIcon.setImageResource(R.drawable.ic_bookmark)
             tintIcon(binding.toolsBookmarkIcon, actionsConfig.bookmarksEnabled && isOnline)
        }
    }
    
    /**
     * Defers updateBookmarkState while the root's layout transition is running, so the icon is not
     * changed in the middle of an animation.
     */
    fun updateAfterTransitions() {
        // Wait for a running layout transition to finish before updating the bookmark icon
        val layoutTransition = binding.toolsRoot.layoutTransition
        if (layoutTransition != null && layoutTransition.isRunning) {
            layoutTransition.addTransitionListener(object : LayoutTransition.TransitionListener {
                override fun startTransition(
                    transition: LayoutTransition,
                    container: ViewGroup,
                    view: View,
                    transitionType: Int
                ) {
                }

                override fun endTransition(
                    transition: LayoutTransition,
                    container: ViewGroup,
                    view: View,
                    transitionType: Int
                ) {
                    // endTransition fires for each animated child, so the update waits until the
                    // whole transition has stopped. The listener then removes itself so later
                    // transitions do not trigger it; each call made during a transition adds its
                    // own listener and so causes one update.
                    if (!transition.isRunning) {
                        transition.removeTransitionListener(this)
                        updateBookmarkState()
                    }
                }
            })
        } else {
            updateBookmarkState()
        }
    }

    override fun onDetachedFromWindow() {
        // clear, not dispose, keeps the container usable so a later bindArticle can add
        // subscriptions again.
        disposables.clear()
        super.onDetachedFromWindow()
    }
    
    /**
     * Implemented by the host to handle the tool taps; listen and share may be skipped in favour
     * of sign-in before reaching it.
     */
    interface ActionListener {
        fun onShareRequested()
        fun onCommentRequested()
        fun onBookmarkRequested()
        fun onMoreRequested(view: View)
        fun onListenRequested()
    }

    companion object ActionVisibility {
        /**
         * Returns false only when sharing is allowed, the comments flag is on, the article shows a
         * paywall, the bookmarks flag is on, and the device is not a tablet. For example, a phone
         * with all of these true gets false, while the same case on a tablet gets true.
         */
        fun isListenEnabled(article: Article, instance: ActionsConfig, config: AppConfig): Boolean {
            if (instance.generalSharing) {
                val commentsEnabled = config.featureFlags.isCommentsEnabled
                if (commentsEnabled && article.shouldShowPaywall() &&
                    config.featureFlags.isBookmarksEnabled && !DeviceUtils.isTablet()
                ) {
                    return false
                }
            }
            return true
        }
    }

    /**
     * Looked up on each access rather than cached, so it follows whichever AppComponent3 is
     * current.
     */
    private val pageController: NavigationRouter
        get() = AppComponent3.current().navigationController

}
