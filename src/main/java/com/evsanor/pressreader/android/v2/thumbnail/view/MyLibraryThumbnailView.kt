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
import consumers.FunctionConsumer
import app.dialogs.LibraryItemThumbnail
import app.dialogs.NewspaperListItem
import dimens.DeviceUtils
import handlers.ItemLongClickListener
import app.listeners.ErrorConsumer
import q3.d_2

class MyLibraryThumbnailView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {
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

        // Throws ClassCastException for any other item type. The cast is what gives access to
        // refreshSubject and stateSubject below.
        model as LibraryItemThumbnail
        setOnLongClickListener(ItemLongClickListener(model))

        val refreshObserver = gu.k_2(ErrorConsumer(3) { refresh ->
            val thumbnailView = findViewById<ImageView>(R.id.thumbnail)
            val thumbnailFrame = findViewById<View>(R.id.thumbnail_frame)

            // With the selection frame, refresh means selected: it draws the selected background
            // plus a grey tint. The early return skips the green tint path.
            if (usingSelectionFrame) {
                if (refresh) {
                    thumbnailFrame.background =
                        n3.b_2.c_2.b(context, R.drawable.downloaded_publication_bg_selected)
                    val grayColor = n3.b_2.d_2.a(context, R.color.grey_3)
                    thumbnailView.setColorFilter(
                        d_2.b(grayColor),
                        PorterDuff.Mode.MULTIPLY
                    )
                } else {
                    thumbnailFrame.background = null
                    thumbnailView.clearColorFilter()
                }
                return@ErrorConsumer
            }

            if (refresh) {
                val greenColor = n3.b_2.d_2.a(context, R.color.pressreader_main_green)
                thumbnailView.setColorFilter(
                    d_2.b(greenColor),
                    PorterDuff.Mode.MULTIPLY
                )
            } else {
                thumbnailView.clearColorFilter()
            }
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        model.refreshSubject
            .k(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .d(refreshObserver)
        cr.h_2.a(disposables, refreshObserver)

        val stateObserver = gu.k_2(FunctionConsumer(2) {
            updateRibbon(model)
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
        model.stateSubject
            .k(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .d(stateObserver)
        cr.h_2.a(disposables, stateObserver)
    }

    override fun resetThumbnail() {
        super.resetThumbnail()
        // super.bind calls this before the new subscriptions are made, so the previous item's
        // observers are cleared first and each view holds only the current item's.
        disposables.d()
    }

    fun setUsingSelectionFrame(value: Boolean) {
        usingSelectionFrame = value
        // Only changes padding and the flag read by later refresh callbacks. The tint and
        // background already drawn stay until the next refresh value.
        val padding = if (value) DeviceUtils.dpToPx(2) else ZERO_FLAG
        findViewById<View>(R.id.thumbnail_frame).setPadding(padding, padding, padding, padding)
    }
}
