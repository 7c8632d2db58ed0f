package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import app.gallery.RichMediaVideoData
import app.logging.HideControlPanelRunnable
import app.logging.VideoCompletionListener
import app.logging.VideoPlayPauseClickListener
import app.logging.VideoTouchListener
import app.toolbar.ToolbarNavigationClickListener
import com.evsanor.nationalpost.android.R

/**
 * The native player of a page's video or audio: the platform's video view with a control panel
 * (play and pause, full screen) laid over the page's media rectangle. A video shows its controls
 * for three seconds after a tap; audio keeps them shown. The full screen button enlarges the
 * player, or closes it when the page forces it full screen.
 */
@SuppressLint("ViewConstructor")
class VideoView(
    context: Context,
    forceFullScreen: Boolean,
    val isAudio: Boolean,
    listener: BaseVideoView.Listener?,
    private val analyticsData: RichMediaVideoData
) : BaseVideoView(context) {

    /**
     * Starts the playback, and is told when the media is ready.
     */
    interface PlaybackListener {
        fun play()

        fun onPrepared()
    }

    val playerView = android.widget.VideoView(context)
    val controlPanel = LinearLayout(context)
    val playButton = ImageView(context)
    val fullScreenButton = ImageView(context)
    val floatPlayButton = ImageView(context)
    val hideControlsRunnable = HideControlPanelRunnable(this)

    /** The inline bounds on the page, which the full screen animation starts from. */
    var viewParams = MarginLayoutParams(0, 0)

    /** Whether closing the forced full screen player hands the media back to its page layer. */
    var cancelEnabled = listener != null

    /** Whether the player is hidden again once the full screen animation has started. */
    var needsAlphaReset = false

    private val playback = object : PlaybackListener {
        override fun play() {
            playerView.start()
            playButton.setImageResource(android.R.drawable.ic_media_pause)
            floatPlayButton.visibility = GONE
        }

        override fun onPrepared() {
            play()
        }
    }

    init {
        mForceFullScreen = forceFullScreen
        mOnCancelListener = listener

        addView(playerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))

        floatPlayButton.setImageResource(android.R.drawable.ic_media_play)
        floatPlayButton.setOnClickListener { playback.play() }
        addView(floatPlayButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        playButton.setImageResource(android.R.drawable.ic_media_play)
        fullScreenButton.setImageResource(R.drawable.am_fullscreen)
        fullScreenButton.setOnClickListener(ToolbarNavigationClickListener(2, this))
        controlPanel.orientation = LinearLayout.HORIZONTAL
        controlPanel.addView(playButton)
        controlPanel.addView(fullScreenButton)
        controlPanel.visibility = if (isAudio) VISIBLE else GONE
        addView(controlPanel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))

        playerView.setOnPreparedListener { mp ->
            playButton.setOnClickListener(VideoPlayPauseClickListener(mp, this, playback))
            playback.onPrepared()
        }
        val completionListener = VideoCompletionListener(this)
        playerView.setOnCompletionListener { mp ->
            completed = true
            playButton.setImageResource(android.R.drawable.ic_media_play)
            completionListener.onCompletion(mp)
        }
        setOnTouchListener(VideoTouchListener(this))
    }

    fun getRichMediaData(): RichMediaVideoData = analyticsData

    override fun setBounds(viewRect: RectF) {
        val params = MarginLayoutParams((viewRect.right - viewRect.left).toInt(), (viewRect.bottom - viewRect.top).toInt())
        params.leftMargin = viewRect.left.toInt()
        params.topMargin = viewRect.top.toInt()
        if (!isFullScreen()) {
            viewParams = params
        }
        layoutParams = params
    }

    override fun loadVideo(videoUrl: String) {
        isAttached = true
        completed = false
        playerView.setVideoURI(Uri.parse(videoUrl))
    }

    override fun release(parentView: ViewGroup) {
        controlPanel.removeCallbacks(hideControlsRunnable)
        playerView.stopPlayback()
        isAttached = false
    }
}
