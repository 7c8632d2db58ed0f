/*
 * Adds library-specific behavior to the base thumbnail cell: a long press toggles the item's
 * favorite, and two of the item's streams are observed on the main thread. Refresh values change
 * the cover tint, with a look that depends on selection-frame mode, and state values redraw the
 * ribbon. Both subscriptions go into one composite that resetThumbnail clears. The base bind calls
 * resetThumbnail before these subscriptions are added, so a rebind drops the previous item's
 * streams first.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evsanor.nationalpost.android.R
import app.dialogs.LibraryItemThumbnail
import app.dialogs.NewspaperListItem
import dimens.DeviceUtils

class MyLibraryThumbnailView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {
    /**
     * Read on every refresh emission, so changing it through setUsingSelectionFrame affects only
     * the next value, not what is already drawn.
     */
    private var usingSelectionFrame = false
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    companion object {
        private const val ZERO_FLAG = 0
    }

    init {
        if (DeviceUtils.shouldAlignLeft()) {
            findViewById<LinearLayout>(R.id.root_view).gravity = Gravity.LEFT
        }

        findViewById<TextView>(R.id.date).setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimensionPixelSize(R.dimen.bookmark_thumbnail_date_size).toFloat()
        )
    }

    override fun bind(model: NewspaperListItem) {
        super.bind(model)

        // Smart-casts the rest of bind; an item of another type throws ClassCastException here,
        // after the base bind has already run.
        model as LibraryItemThumbnail
        setOnLongClickListener { model.toggleFavorite(); true }

        val refreshObserver = model.refreshSubject
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { refresh ->
            val thumbnailView = findViewById<ImageView>(R.id.thumbnail)
            val thumbnailFrame = findViewById<View>(R.id.thumbnail_frame)

            // In selection-frame mode, true sets the selected frame background plus a gray
            // multiply tint and false removes both; the early return skips the green-tint path
            // below.
            if (usingSelectionFrame) {
                if (refresh) {
                    thumbnailFrame.background =
                        androidx.core.content.ContextCompat.getDrawable(context, R.drawable.downloaded_publication_bg_selected)
                    val grayColor = androidx.core.content.ContextCompat.getColor(context, R.color.grey_3)
                    thumbnailView.setColorFilter(
                        grayColor,
                        PorterDuff.Mode.MULTIPLY
                    )
                } else {
                    thumbnailFrame.background = null
                    thumbnailView.clearColorFilter()
                }
                return@subscribe
            }

            if (refresh) {
                val greenColor = androidx.core.content.ContextCompat.getColor(context, R.color.pressreader_main_green)
                thumbnailView.setColorFilter(
                    greenColor,
                    PorterDuff.Mode.MULTIPLY
                )
            } else {
                thumbnailView.clearColorFilter()
            }
        }
        disposables.add(refreshObserver)

        val stateObserver = model.stateSubject
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe {
                updateRibbon(model)
            }
        disposables.add(stateObserver)
    }

    override fun resetThumbnail() {
        super.resetThumbnail()
        // Runs on every base bind before new subscriptions are added, and on any direct reset,
        // disposing both streams.
        disposables.clear()
    }

    fun setUsingSelectionFrame(value: Boolean) {
        usingSelectionFrame = value
        // A 2 dp inset on every side of the frame in selection mode, none otherwise.
        val padding = if (value) DeviceUtils.dpToPx(2) else ZERO_FLAG
        findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
    }
}
