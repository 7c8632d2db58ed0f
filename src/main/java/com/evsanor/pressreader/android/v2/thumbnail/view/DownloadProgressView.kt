/*
 * Renders a download state icon and a progress bar for one tracked item, driven by the tracker's
 * state stream. bind swaps the tracker and drops old subscriptions. Subscriptions open when the
 * view is attached and are cleared when it is detached. Each emission is rendered on the main
 * thread by StateRenderer, which picks icon, size, tint and progress.
 */
package com.evsanor.pressreader.android.v2.thumbnail.view

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import app.books2.Book
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import dimens.DeviceUtils
import app.dialogs.DownloadStateTracker
import app.dialogs.DownloadStateTracker.DownloadState
import library.MyLibraryItem
import app.catalog.view.DownloadActionListener

class DownloadProgressView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    companion object {
        /**
         * Sizes are in px; the icon is size minus BASE_SIZE wide and size tall, e.g. downloading
         * gives 16dp by 40dp, idle 24dp by 48dp.
         */
        val BASE_SIZE: Int = DeviceUtils.dpToPx(24)

        val DOWNLOADING_SIZE: Int = BASE_SIZE + DeviceUtils.dpToPx(16)

        val IDLE_SIZE: Int = BASE_SIZE + DeviceUtils.dpToPx(24)
    }

    val disposables = io.reactivex.disposables.CompositeDisposable()
    var model: DownloadStateTracker? = null
    /**
     * Color resource id, resolved with ContextCompat.getColor for the default tint.
     */
    var buttonColor: Int = R.color.colorTextSecondary

    init {

        LayoutInflater.from(context)
            .inflate(R.layout.download_progress, this)

    }

    /**
     * Property initializers run in text order, so these lookups must stay after the init block
     * that inflates the layout, or they find no view.
     */
    private val progressBar: ProgressBar = findViewById(R.id.item_download_progress)
    private val stateIcon: ImageView = findViewById(R.id.item_state)

    fun bind(model: DownloadStateTracker) {
        this.model = null
        // Drops subscriptions to the previous tracker before switching, so old emissions stop
        // rendering into this view.
        this.disposables.clear()
        this.model = model
        this.stateIcon.setOnClickListener(DownloadActionListener(2, this))

        // When detached, subscribing waits for onAttachedToWindow.
        if (isAttachedToWindow) {
            observeModel()
        }
    }

    /**
     * Each call adds a new subscription, and only disposables.clear clears them.
     */
    fun observeModel() {
        model?.run {
            val observable = state.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val renderer = StateRenderer()
            // Stream errors are not handled here and go to RxJava's global error handler.
            val observer = observable.subscribe({ renderer(it) }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION)
            disposables.add(observer)
        }
    }

    private inner class StateRenderer : (DownloadState) -> Unit {

        override fun invoke(newState: DownloadState) {

            // Reads the current tracker at render time; nothing is drawn when none is bound.
            val model = model ?: return

            val isDownloading = newState.status == NewspaperDownloadProgress.DownloadState.Downloading
            progressBar.visibility = if (isDownloading) VISIBLE else GONE
            val size = if (isDownloading) DOWNLOADING_SIZE else IDLE_SIZE
            stateIcon.layoutParams = stateIcon.layoutParams.apply {
                width = size - BASE_SIZE
                height = size
            }


            val m = model.newspaper
            val isBook = m is Book
            val isPaused = m is MyLibraryItem && m.isDownloadPaused
            val isSample = newState.isSample

            // Checks run in order: a paused library item wins over every status, and a sample book
            // shows the cloud icon whatever its status.
            if (isPaused) {
                stateIcon.setImageResource(R.drawable.ic_lock_filled_24dp)
            } else if (isSample && isBook) {
                stateIcon.setImageResource(R.drawable.ic_download_cloud)
            } else if (newState.status == NewspaperDownloadProgress.DownloadState.Error) {
                // A book in Error shows the check icon rather than the error icon.
                when (isBook) {
                    true -> stateIcon.setImageResource(R.drawable.ic_check_filled)
                    else -> stateIcon.setImageResource(R.drawable.ic_renew_error)
                }
            } else if (newState.status == NewspaperDownloadProgress.DownloadState.Cloud) {
                stateIcon.setImageResource(R.drawable.ic_download_cloud)
            } else if (newState.status == NewspaperDownloadProgress.DownloadState.Ready) {
                stateIcon.setImageResource(R.drawable.ic_check_filled)
            } else if (newState.status == NewspaperDownloadProgress.DownloadState.Downloading) {
                stateIcon.setImageResource(R.drawable.ic_stop_white_24dp)
                // Progress comes from the tracker, not from the emitted state.
                progressBar.progress = model.progress
            } else {
                stateIcon.setImageResource(R.drawable.ic_download)
            }

            // Primary tint goes to Ready items that are neither paused nor samples, and to books
            // in Error; e.g. a Ready sample falls through to buttonColor.
            if (((newState.status == NewspaperDownloadProgress.DownloadState.Ready) && (!(m is MyLibraryItem && m.isDownloadPaused) && !isSample))
                || (isBook && newState.status == NewspaperDownloadProgress.DownloadState.Error)
            ) {
                stateIcon.setColorFilter(
                    PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.colorPrimary),
                        PorterDuff.Mode.SRC_IN
                    )
                )
            } else if (newState.status == NewspaperDownloadProgress.DownloadState.Error) {
                // Non-book items in Error get the error tint.
                stateIcon.setColorFilter(
                    PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.colorError), PorterDuff.Mode.SRC_IN
                    )
                )
            } else {
                stateIcon.setColorFilter(
                    PorterDuffColorFilter(ContextCompat.getColor(context, buttonColor), PorterDuff.Mode.SRC_IN)
                )
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        observeModel()
    }

    /**
     * Clears subscriptions so a detached view holds none; reattaching subscribes again to the
     * bound tracker.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposables.clear()
    }
}
