/*
 * Popup that shows an issue's table of contents as a masthead above a RecyclerView of page
 * sections. On tablets it is at most 400x600 dp, and elsewhere it fills the screen. bindModel
 * loads the sections on a computation thread through SectionsCallable and fills in the masthead
 * date and logo on the main thread. All three subscriptions go into one CompositeDisposable, which
 * dismiss clears. A tapped section goes through TocSectionListener, which reports its start page
 * to ArticleSelectListener and dismisses the popup, while a scroll listener lifts and shrinks the
 * masthead.
 */
package app.toc

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.recyclerview.widget.RecyclerView
import app.articledetails.ClickDispatcher
import app.listing.ItemHolder
import app.listing.SectionsCallable
import app.article2.IssuePage
import app.article2.PageSection
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import library.MyLibraryItem
import theme.NightModeUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

class ArticleDialog(context: ContextThemeWrapper, val listener: ArticleSelectListener): PopupWindow(context) {

    /**
     * Receives the first page of the tapped section.
     */
    interface ArticleSelectListener {
        fun onPageSelected(page: IssuePage)
    }

    // Moves the masthead up and shrinks it while the list is scrolled.
    private class ParallaxScrollListener(private val mastheadContainer: View): RecyclerView.OnScrollListener() {

        /**
         * Running total of vertical scroll, built by summing every dy since the listener was
         * attached.
         */
        private var scrollOffset = 0
        /**
         * The distance the masthead may travel: its top margin minus 8 dp.
         */
        private val maxOffset: Int

        init {
            val marginTop = run {
                val params = mastheadContainer.layoutParams as ViewGroup.MarginLayoutParams
                params.topMargin
            }

            // For example, a 64 px top margin and 8 dp = 16 px gives maxOffset 48.
            maxOffset = marginTop - DeviceUtils.dpToPx(8)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            scrollOffset += dy
            // Clamped at maxOffset so tr tops out at 1. With scrollOffset 24 and maxOffset 48, tr
            // is 0.5, translationY is -24 and scale is 0.9. At full scroll the scale settles at
            // 0.8.
            val offset = min(scrollOffset, maxOffset).toFloat()
            val tr = offset / maxOffset

            mastheadContainer.translationY = -(maxOffset * tr)
            val scale = 1 - tr / 5

            mastheadContainer.scaleX = scale
            mastheadContainer.scaleY = scale
        }
    }

    /**
     * Holds the bindModel subscriptions so that dismiss can cancel them together.
     */
    private val disposables = CompositeDisposable()

    init {
        setContentView(LayoutInflater.from(context).inflate(R.layout.toc_popup, null))

        val screenSize = DeviceUtils.getScreenSize(context)
        // Tablets get min(400 dp, screen width), so the popup never exceeds a narrow screen.
        val width = if (DeviceUtils.isTablet()) min(DeviceUtils.dpToPx(400), screenSize.x) else ViewGroup.LayoutParams.MATCH_PARENT
        setWidth(width)

        val height = if (DeviceUtils.isTablet()) min(DeviceUtils.dpToPx(600), screenSize.y) else ViewGroup.LayoutParams.MATCH_PARENT
        setHeight(height)

        // Focusable lets the popup take key and touch focus, such as Back, away from the window
        // beneath it.
        setFocusable(true)
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The close button is routed through ClickDispatcher with this popup as its target.
        getContentView().findViewById<View>(R.id.close).setOnClickListener(ClickDispatcher(1, this))

        val recycler = getContentView().findViewById<RecyclerView>(R.id.recycler)
        val masthead = getContentView().findViewById<View>(R.id.mast_head_container)
        recycler.addOnScrollListener(ArticleDialog.ParallaxScrollListener(masthead))
        // Shadows the constructor listener; section taps reach that listener only through this
        // popup.
        val listener = TocSectionListener(this)
        recycler.setAdapter(TocPopupAdapter(listener))
    }

    fun bindModel(model: ItemHolder) {
        // The sections are computed off the main thread and delivered on it, because the adapter
        // must be touched from the UI thread.
        val sectionsObserver = Single.fromCallable(SectionsCallable(model))
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ sections: List<PageSection> ->
            (getContentView().findViewById<RecyclerView>(R.id.recycler)
                .adapter as TocPopupAdapter).run {
                // The whole list is replaced, so a full refresh is needed.
                this.sections = sections
                notifyDataSetChanged()
            }
        }, Functions.ON_ERROR_MISSING)
        disposables.add(sectionsObserver)

        val item = model.item
        // The date is already known, but delivery is still posted to the main thread before the
        // view is updated.
        val dateObserver = Single.just(item.issueDate)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ date: Date? ->
            getContentView().findViewById<TextView>(R.id.mast_head_date)?.apply {
                // The pattern comes from the date_format_1 resource and is applied in the device's
                // default locale.
                text = SimpleDateFormat(getContentView().context.getString(R.string.date_format_1), Locale.getDefault())
                    .format(date)
            }
        }, Functions.ON_ERROR_MISSING)
        disposables.add(dateObserver)

        val mastheadObserver = Single.just(item)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ ni: MyLibraryItem ->
            val mastheadImageView = getContentView().findViewById<ImageView>(R.id.mast_head_logo)
            val mastheadTextView = getContentView().findViewById<TextView>(R.id.mast_head_text)
            val isNightMode = NightModeUtils.isNightMode(getContentView().context)
            // Night mode uses the white masthead (previewFile), day mode colorMastheadFile; if that file is absent the
            // title text is shown instead.
            if (ni.previewFile.exists() && isNightMode) {
                mastheadImageView.setImageBitmap(BitmapFactory.decodeFile(ni.previewFile.absolutePath))
                mastheadImageView.visibility = View.VISIBLE
                mastheadTextView.visibility = View.GONE
            } else if (ni.colorMastheadFile.exists() && !isNightMode) {
                mastheadImageView.setImageBitmap(BitmapFactory.decodeFile(ni.colorMastheadFile.absolutePath))
                mastheadImageView.visibility = View.VISIBLE
                mastheadTextView.visibility = View.GONE
            } else {
                // Fallback when the matching masthead file for the current mode is missing.
                mastheadTextView.text = ni.title
                mastheadTextView.visibility = View.VISIBLE
                mastheadImageView.visibility = View.GONE
            }
        }, Functions.ON_ERROR_MISSING)
        disposables.add(mastheadObserver)
    }

    override fun dismiss() {
        super.dismiss()

        // Cleared after dismissal so any pending loads stop delivering to a closed popup. clear()
        // leaves the container reusable for a later bindModel.
        disposables.clear()
    }

    /**
     * The anchor supplies only the window. The popup sits at that window's top-end corner, 8 dp in
     * from the edge, and 96 dp down on tablets or at the very top elsewhere.
     */
    override fun showAsDropDown(anchor: View) {
        val x = DeviceUtils.dpToPx(8)
        val y = if (DeviceUtils.isTablet()) DeviceUtils.dpToPx(96) else 0
        showAtLocation(anchor, Gravity.TOP or Gravity.END, x, y)
    }

    companion object {
        const val VIEW_TYPE = 0
    }
}
