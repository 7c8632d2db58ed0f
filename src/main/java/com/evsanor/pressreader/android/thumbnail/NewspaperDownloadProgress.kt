package com.evsanor.pressreader.android.thumbnail

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import app.holders.ItemHolder
import app.mylibrary.DocumentWrapper
import com.evsanor.nationalpost.android.R

/**
 * The download control of an issue: it shows the state of the library item of the group it is
 * given (in the cloud, downloading with its progress, ready, in error or disabled). While the item
 * downloads, the view reads its progress again every half second as long as it is attached.
 */
open class NewspaperDownloadProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), ItemHolder {

    enum class DownloadState {
        None,
        Cloud,
        Downloading,
        Ready,
        Error,
        Disabled
    }

    var state = DownloadState.None
        private set

    var progress = 0
        private set

    private var group: DocumentWrapper? = null

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        isIndeterminate = false
    }

    private val stateIcon = ImageView(context)

    private val poll = Runnable { refresh() }

    init {
        addView(stateIcon, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(progressBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        render()
    }

    /**
     * Shows the item of this group; null shows the state of an issue not in the library.
     */
    fun setMylibraryGroup(group: DocumentWrapper?) {
        this.group = group
        refresh()
    }

    override fun getMyLibraryGroupItem(): DocumentWrapper? = group

    /**
     * Reads the state of the group's item again.
     */
    override fun refresh() {
        removeCallbacks(poll)
        val item = group?.document
        when {
            item == null -> setState(DownloadState.Cloud, 0)
            item.isComplete -> setState(DownloadState.Ready, 100)
            item.isQueued() -> setState(DownloadState.Downloading, item.progressPercent)
            else -> setState(DownloadState.Cloud, item.progressPercent)
        }
        if (state == DownloadState.Downloading && isAttachedToWindow) {
            postDelayed(poll, 500)
        }
    }

    fun refreshDownloads() = refresh()

    /**
     * Sets the state shown; a negative progress keeps the progress shown before.
     */
    fun setState(state: DownloadState, progress: Int) {
        this.state = state
        if (progress >= 0) {
            this.progress = progress
        }
        render()
    }

    private fun render() {
        progressBar.visibility = if (state == DownloadState.Downloading) VISIBLE else GONE
        progressBar.progress = progress
        isEnabled = state != DownloadState.Disabled
        alpha = if (state == DownloadState.Disabled) 0.4f else 1f
        when (state) {
            DownloadState.None -> stateIcon.setImageDrawable(null)
            DownloadState.Cloud, DownloadState.Disabled -> stateIcon.setImageResource(R.drawable.ic_download)
            DownloadState.Downloading -> stateIcon.setImageResource(android.R.drawable.ic_media_pause)
            DownloadState.Ready -> stateIcon.setImageResource(android.R.drawable.checkbox_on_background)
            DownloadState.Error -> stateIcon.setImageResource(android.R.drawable.stat_notify_error)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (state == DownloadState.Downloading) {
            postDelayed(poll, 500)
        }
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(poll)
        super.onDetachedFromWindow()
    }
}
