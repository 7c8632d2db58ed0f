/*
 * A full-screen image pager that loads each resource id from its arguments into a zoomable image
 * view and reports gallery start and completion to analytics. It also offers previous and next
 * buttons and a fading control bar. initBinding wires click listeners and a layout listener, and
 * each of them receives this fragment. Next and previous moves are simulated with a fake drag
 * driven by a value animator. A single tap removes the pending ready-check and hide-controls
 * runnables from the main handler before toggling the bar, so those scheduled tasks do not run
 * afterwards.
 */
package app.gallery

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.articledetails.BaseBindingFragment
import app.di.AppComponent3
import app.image.ImageLoaderManager
import app.image.ResourceImageTask
import app.article2.AnalyticsEvent
import analytics3.CompositeAnalyticsTracker
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.newspaperview.databinding.ArticleImageGalleryBinding
import com.evsanor.pressreader.android.view.TouchImageView
import app.view.setupRootView

class GalleryFragment : BaseBindingFragment<ArticleImageGalleryBinding>() {

    /**
     * Bound to the main looper, so runnables posted here run on the UI thread, where view and
     * animator calls are allowed.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Assigned in initBinding; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var checkReadyRunnable: ReadyCheckRunnable
    val hideControlsTask = PagerAutoScrollRunnable(0, this@GalleryFragment)

    /**
     * Null when the fragment has no arguments or no list under this key. Because it is lazy, the
     * arguments must be set before the first read.
     */
    val resourceIds: ArrayList<String>? by lazy {
        arguments?.getStringArrayList("resource_ids")
    }
    /**
     * A missing value becomes an empty string, and that string is sent as-is with the analytics
     * events.
     */
    val issueDate: String by lazy {
        arguments?.getString("NEWSPAPER_DATE").orEmpty()
    }
    val issueSlug: String by lazy {
        arguments?.getString("NEWSPAPER_SLUG").orEmpty()
    }
    val issuePage: String by lazy {
        arguments?.getString("NEWSPAPER_PAGE").orEmpty()
    }
    val analytics = AppComponent3.current().eventStorage

    /**
     * pageIndex is passed to every ResourceImageTask. pageCount bounds forward navigation:
     * navigatePage stops at pageCount - 1.
     */
    @JvmField var pageIndex = 0
    @JvmField var pageCount = 0

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ArticleImageGalleryBinding
        get() = ArticleImageGalleryBinding::inflate

    /**
     * checkReadyRunnable is created here because the tap listener later removes it from the
     * handler.
     */
    override fun ArticleImageGalleryBinding.initBinding() {
        checkReadyRunnable = ReadyCheckRunnable(0, this@GalleryFragment)

        playbackControlPrev.setOnClickListener(NavigationClickListener(0, this@GalleryFragment))

        playbackControlNext.setOnClickListener(PageSliderClickListener(0, this@GalleryFragment))

        with(playbackControlPlay) {
            setOnClickListener(ImageGalleryClickListener(this@GalleryFragment, this, 0))
        }

        // The layout listener receives both the binding and the fragment. It is called on every
        // global layout pass of rootView.
        with(rootView) {
            viewTreeObserver.addOnGlobalLayoutListener(
                LayoutAdapterUpdater(this@initBinding, this@GalleryFragment)
            )
        }

        // These views are nullable in the binding, which means they are absent from some layout
        // variants.
        dialogBackground?.setOnClickListener(BackClickListener(this@GalleryFragment, 0))
        ivClose?.setOnClickListener(BackPressListener(this@GalleryFragment, 0))

        rootView?.setupRootView()
    }

    /**
     * Only full opacity counts as visible. A bar caught mid-fade, say at alpha 0.4, is treated as
     * hidden and animated from 0 to 1, so it first jumps to 0.
     */
    fun toggleControls() {
        val fadingView = binding.playbackControlBar
        val isVisible = fadingView.alpha == 1f
        ObjectAnimator.ofFloat(
            fadingView,
            "alpha",
            if (isVisible) 1f else 0f,
            if (isVisible) 0f else 1f
        ).setDuration(500)
            .start()
    }

    /**
     * -1 moves back and 1 moves forward; any other value does nothing. On the first page
     * (currentItem 0) or the last page (pageCount - 1), the call returns without animating.
     */
    fun navigatePage(type: Int) {
        val pager = binding.articleGallery
        val currentItem = pager.currentItem

        when (type) {
            -1 -> {
                if (currentItem == 0) return
                animatePageScroll(binding.articleGallery, false)
            }

            1 -> {
                if (currentItem == pageCount - 1) return
                animatePageScroll(binding.articleGallery, true)
            }
        }
    }

    /**
     * galleryLinks holds resource ids. Each page view is inflated fresh and also serves as its own
     * page key, which isViewFromObject matches by identity.
     */
    inner class GalleryAdapter(val galleryLinks: ArrayList<String>) :
        PagerAdapter() {

        var currentView: View? = null

        override fun getCount(): Int {
            return galleryLinks.size
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view === obj
        }

        override fun instantiateItem(parent: ViewGroup, position: Int): Any {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.article_image, parent, false)
            parent.addView(view)

            val imageView = view.requireViewById<TouchImageView>(R.id.image).apply {
                setOnDoubleTapListener(GalleryTapListener(this@GalleryFragment))
            }

            // ViewPager also builds neighbouring pages, so "complete" can fire before the last
            // image is shown. Both events fire again whenever a page is recreated. With a single
            // image, position 0 takes the first branch only, so "complete" never fires.
            when (position) {
                0 -> {
                    CompositeAnalyticsTracker.validateEvent(
                        AnalyticsEvent.AnalyticsCategory.imageGallery,
                        "firstStart",
                        issueDate,
                        issueSlug,
                        issuePage
                    )
                }
                galleryLinks.size - 1 -> {
                    CompositeAnalyticsTracker.validateEvent(
                        AnalyticsEvent.AnalyticsCategory.imageGallery,
                        "complete",
                        issueDate,
                        issueSlug,
                        issuePage
                    )
                }
                else -> Unit
            }

            val id = galleryLinks[position]
            // Every image in the gallery is tagged with the same pageIndex.
            ImageLoaderManager.getInstance().submit(ResourceImageTask(imageView, id, pageIndex))
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Records whichever page view the pager reports as primary.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            this.currentView = obj as View
        }

        /**
         * Only a confirmed single tap does anything. Every callback returns false, so none of them
         * consumes the event.
         */
        inner class GalleryTapListener(private val fragment: GalleryFragment) :
            GestureDetector.OnDoubleTapListener {
            override fun onDoubleTap(e: MotionEvent): Boolean {
                return false
            }

            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                return false
            }

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                with(fragment) {
                    handler.removeCallbacks(checkReadyRunnable)
                    handler.removeCallbacks(hideControlsTask)

                    toggleControls()
                }

                return false
            }
        }
    }

    private companion object {
        const val DEFAULT_INDEX = 0

        /**
         * Simulates a swipe one pager width long over 750 ms. Each update drags by the change
         * since the previous value, negated when moving forward. For example, values 0, 120 and
         * 300 give drags of -120 and -180. When the animation ends, endFakeDrag lets the pager
         * settle on a page, and the adapter is then notified.
         */
        fun animatePageScroll(mPager: ViewPager, forward: Boolean) {
            val animator = ValueAnimator.ofInt(0, mPager.width).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        mPager.endFakeDrag()
                        mPager.adapter?.run {
                            notifyDataSetChanged()
                        }
                    }
                    override fun onAnimationCancel(animation: Animator) {
                        mPager.endFakeDrag()
                    }
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
                interpolator = AccelerateDecelerateInterpolator()
                addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                    private var previousValue = 0
                    override fun onAnimationUpdate(animation: ValueAnimator) {
                        val currentValue = animation.animatedValue as Int
                        val currentDrag = currentValue - previousValue
                        previousValue = currentValue
                        // The drag is begun before the animator starts, so while it is active this
                        // call returns false and has no effect.
                        mPager.beginFakeDrag()
                        mPager.fakeDragBy((currentDrag * (if (forward) -1 else 1)).toFloat())
                    }
                })
                duration = 750
            }
            mPager.beginFakeDrag()
            animator.start()
        }
    }
}
