/*
 * Turns the radio view model's state stream into view updates on a RadioFragment. collect()
 * suspends and collects the flow only while the owner is resumed, handling each RadioState variant
 * in one when block that reads and writes the fragment's binding, views and view model. Its only
 * own state is sectionFadeJob, which spans separate SectionChanged states so a newer one cancels
 * the pending banner fade. Other states start a purchase flow, replace the preview page or install
 * swipe handling on the touch area.
 */
package app.radio3

import android.animation.ObjectAnimator
import android.graphics.drawable.BitmapDrawable
import android.view.GestureDetector
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.article.model.FeedType
import app.article.model.NavigationState
import app.di.AppComponent3
import app.di.AppContext
import app.radio3.RadioState.ArticleImageChanged
import app.radio3.RadioState.IssueBuyingRequired
import app.radio3.RadioState.NewRadioData
import app.radio3.RadioState.NoRadio
import app.radio3.RadioState.RadioTypeDetected
import app.radio3.RadioState.SectionChanged
import app.radio3.RadioState.ToolbarCurrentPositionLabel
import app.support.ViewUtils
import dimens.DeviceUtils
import com.evsanor.nationalpost.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2
import text.isNotBlankOrNull

class RadioViewModelCollector(
    val lifecycleOwner: LifecycleOwner,
    val stateFlow: Flow<RadioState>,
    val fragment: RadioFragment
) {

    /**
     * Launched in the fragment's lifecycleScope, so the fade outlives collectLatest cancellation
     * and must be cancelled explicitly before a new one starts.
     */
    private var sectionFadeJob: Job? = null

    suspend fun collect() {
        // Collection starts each time the owner reaches RESUMED and is cancelled when it drops
        // below; the call returns only once the owner is destroyed.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            stateFlow.collectLatest { viewState ->
                Logger2.begin("processViewState")
                Logger2.log(viewState.javaClass.simpleName)

                when {
                    // NoRadio is an object, so equality identifies it; the toolbar visibility is
                    // set, a long toast shown and the fragment finished.
                    viewState == NoRadio -> {
                        fragment.binding.radioToolbarToc.apply {
                            // INVISIBLE rather than GONE keeps the toolbar's space in the layout;
                            // the same rule is applied for NewRadioData.
                            visibility = if (fragment.viewModel.dataProvider != null) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                        }

                        Toast.makeText(
                            fragment.activity,
                            fragment.getString(R.string.no_radio),
                            Toast.LENGTH_LONG
                        )
                            .show()
                        fragment.finish()
                    }

                    viewState is ArticleImageChanged -> {
                        fragment.articlePreviewImage?.run {
                            // The drawable is set even for a null bitmap and the visibility below
                            // then hides the view; with no preview image view nothing changes.
                            setImageDrawable(BitmapDrawable(resources, viewState.bitmap))
                            visibility = if (viewState.bitmap == null) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        }
                    }

                    viewState is SectionChanged -> {
                        val sectionFrame = fragment.view?.findViewById<View>(R.id.section_frame)
                        sectionFrame?.apply {
                            visibility = View.VISIBLE
                            // Reset to fully opaque because an earlier fade may have left the
                            // banner at alpha 0.
                            alpha = 1.0f

                            val sectionTitle = findViewById<TextView?>(R.id.section_title)
                            sectionTitle?.text = viewState.section?.title

                            val sectionSubtitle = findViewById<TextView?>(R.id.section_subtitle)
                            sectionSubtitle?.run {
                                text = fragment.title
                                // GONE lets the subtitle take no space when the fragment title is
                                // blank or null.
                                visibility = if (fragment.title.isNotBlankOrNull()) {
                                    View.VISIBLE
                                } else {
                                    View.GONE
                                }
                            }

                            // Fade the section banner out after two seconds
                            sectionFadeJob?.cancel()
                            sectionFadeJob = fragment.lifecycleScope.launch {
                                delay(2000)
                                withContext(Dispatchers.Main) {
                                    val fadeOut = ObjectAnimator.ofFloat(sectionFrame, "alpha", 1f, 0f)
                                    // After the two-second delay the linear fade takes 1000 ms, so
                                    // the banner is fully transparent three seconds after the
                                    // state is handled.
                                    fadeOut.duration = 1000
                                    fadeOut.interpolator = LinearInterpolator()
                                    fadeOut.start()
                                }
                            }

                            val dotPager = fragment.binding.dotPager
                            // No section, or a section without articles, gives 0 and leaves the
                            // dot pager empty.
                            val articleCount = viewState.section?.articles?.size ?: 0

                            val thumbnailLoader = fragment.viewModel.dataProvider
                            // The dot to highlight comes from the provider's getPageCount(), and
                            // is 0 when there is no provider.
                            val currentPage = thumbnailLoader?.getPageCount() ?: 0

                            // Old dots are removed from the layout and the indicator list
                            // replaced, so both hold exactly the dots of this section.
                            dotPager.removeAllViews()
                            dotPager.indicators = ArrayList()

                            if (articleCount != 0) {
                                for (i in 0 until articleCount) {
                                    // The initial sizes are overridden by 8 dp squares with 4 dp
                                    // margins on each side, so each dot takes 16 dp across; 5
                                    // articles give an 80 dp row.
                                    val layoutParams = LinearLayout.LayoutParams(-2, -2).apply {
                                        width = DeviceUtils.dpToPx(8)
                                        height = DeviceUtils.dpToPx(8)
                                        leftMargin = DeviceUtils.dpToPx(4)
                                        rightMargin = DeviceUtils.dpToPx(4)
                                    }

                                    val dot = View(dotPager.getContext()).apply {
                                        setLayoutParams(layoutParams)
                                        setBackgroundResource(R.drawable.dot_pager_indicator)
                                    }

                                    dotPager.indicators.add(dot)
                                    dotPager.addView(dot)
                                }

                                dotPager.apply {
                                    gravity = 17
                                    orientation = LinearLayout.HORIZONTAL
                                    // setCurrentItem runs only after every dot exists, and is
                                    // skipped entirely when there are no articles.
                                    setCurrentItem(currentPage)
                                    requestLayout()
                                }
                            }
                        }
                    }

                    // Creates a fresh navigation for the activity, keeps it in fragment.player,
                    // gives it the service and issue string, and attaches the purchase callback
                    // and issues listener before calling loadIssue().
                    viewState is IssueBuyingRequired -> {
                        val issueString = viewState.request.issueString
                        val component = AppContext.current()
                        val navigation = component.createNavigation(fragment.requireActivity())
                        fragment.player = navigation

                        val service = viewState.request.service
                        navigation.setIssueInfo(service, issueString)
                        navigation.pendingCallback = PurchaseCompletedCallback(fragment)

                        val issuesCallback = IssuesCallbackAdapter(
                            fragment,
                            component
                        )
                        navigation.responseListener = issuesCallback
                        navigation.loadIssue()
                    }

                    viewState is ToolbarCurrentPositionLabel -> {
                        fragment.binding.toolbarLabel.text = viewState.value
                    }

                    viewState is NewRadioData -> {
                        fragment.binding.radioToolbarToc.apply {
                            visibility = if (fragment.viewModel.dataProvider != null) {
                                View.VISIBLE
                            } else {
                                View.INVISIBLE
                            }
                        }

                        val libraryItem = viewState.radioData as? NavigationState
                        // Navigation values that are not a NavigationState are replaced by a new
                        // default NavigationState rather than passed on.
                        val radioData = libraryItem ?: NavigationState()

                        val previewView = fragment.previewView
                        previewView?.apply {
                            articleActionHandler = viewState.pdfController
                            issue = viewState.libraryItem
                            navigationState = radioData

                            // Only with an article is pageIndex reset to -1 and that article
                            // shown; without one the preview keeps its current page.
                            viewState.radioItem?.let { article ->
                                pageIndex = -1
                                showPage(article)
                            }
                        }

                        val loadingView = fragment.binding.radioLoading
                        ViewUtils.hide(loadingView)
                    }

                    viewState is RadioTypeDetected -> {
                        val context = fragment.activity
                        // Only FeedType.ISSUE counts as an issue; every other feed type passes
                        // false to the swipe listener.
                        val isIssue = viewState.dataType == FeedType.ISSUE

                        // The two lambdas dispatch Next and Rewind player events; the reset and
                        // reload actions are objects bound to the fragment.
                        val stateAction = SwipeGestureListener(
                            isIssue,
                            { fragment.dispatch(PlayerEvent.NextEvent.INSTANCE) },
                            { fragment.dispatch(PlayerEvent.RewindEvent.INSTANCE) },
                            ResetStateAction(fragment),
                            ReloadStateAction(fragment)
                        )

                        val gestureDetector = GestureDetector(context, stateAction)

                        // Each detected type replaces the touch area's listener, so only the
                        // latest gesture setup is active.
                        fragment.binding.touchArea.setOnTouchListener(GestureTouchListener(gestureDetector))
                    }
                }
            }
        }
    }
}
