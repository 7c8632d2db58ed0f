/*
 * Plays a video inside a WebView placed over a parent layout at a given rectangle. A full-size
 * gesture view is added to the parent; it forwards touches that land inside the video rectangle to
 * the WebView, shifted into the WebView's coordinates. setBounds turns a rectangle into margins
 * and a size, and setLayoutParams applies them, or a screen-sized layout when full screen is
 * forced. It also records them in viewParams, which the gesture view reads, and mirrors the size
 * onto the WebView. loadVideo and release switch the attached flag and load or blank the page.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.coordinatorlayout.widget.CoordinatorLayout

import app.di.AppComponent3

import app.gallery.RichMediaVideoData

import app.logging.FullscreenChromeClient
import app.logging.VideoWebViewClient

import com.evsanor.nationalpost.android.R

import dimens.DeviceUtils

@SuppressLint("ViewConstructor")
class VideoWebView(
	context: Context,
	parent: ViewGroup,
	rect: RectF,
	forceFullScreen: Boolean,
	listener: BaseVideoView.Listener,
	internal val analyticsData: RichMediaVideoData
) : BaseVideoView(context) {
	private val appSettings = AppComponent3
		.current()
		.eventStorage

	internal lateinit var webView: WebView
	private lateinit var gestureView: View
	internal lateinit var viewParams: CoordinatorLayout.LayoutParams

	init {
		mForceFullScreen = forceFullScreen
		mOnCancelListener = listener

		(context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
			.inflate(R.layout.webview_video_view, this)

		val contentView = (parent.findViewById<View>(R.id.newspaperview_window_content) as ViewGroup).getChildAt(0)
		val params = CoordinatorLayout.LayoutParams(parent.width, parent.height)
		// Move events are not forwarded. With leftMargin 100 and width 300, a tap at x=250 reaches
		// the WebView at x=150, while x=450 falls outside because x must stay below 400. A copy is
		// shifted and recycled so the original event is untouched.
		gestureView = object : View(context) {
			override fun onTouchEvent(event: MotionEvent): Boolean {
				if (event.action != MotionEvent.ACTION_MOVE
					&& event.x > viewParams.leftMargin && event.x < viewParams.width + viewParams.leftMargin
					&& event.y > viewParams.topMargin && event.y < viewParams.height + viewParams.topMargin
				) {
					val motionEvent = MotionEvent.obtain(event)
					motionEvent.setLocation(
						motionEvent.x - viewParams.leftMargin,
						motionEvent.y - viewParams.topMargin
					)
					webView.dispatchTouchEvent(motionEvent)
					motionEvent.recycle()
				}
				// Events whose source equals 4098 also go to the content view underneath, unless
				// full screen is forced.
				if (event.source == 4098 && !mForceFullScreen) {
					contentView.dispatchTouchEvent(event)
				}
				// Every event is consumed, so touches never fall through to views below except by
				// the explicit forwarding above.
				return true
			}
		}
		gestureView.layoutParams = params
		parent.addView(gestureView, 1)
		webView = WebView(context)
		webView.layoutParams = CoordinatorLayout.LayoutParams((rect.right - rect.left).toInt(), (rect.bottom - rect.top).toInt())
		webView.webViewClient = WebViewClient()
		webView.settings.javaScriptEnabled = true
		webView.settings.javaScriptCanOpenWindowsAutomatically = true
		webView.settings.pluginState = WebSettings.PluginState.ON
		webView.webChromeClient = FullscreenChromeClient(this, parent)
		webView.webViewClient = VideoWebViewClient(this, parent)
		val rootView = findViewById<View>(R.id.root_view) as ViewGroup
		rootView.addView(webView, 0)
		// Must run after webView is assigned, because setLayoutParams resizes webView and would
		// throw on the uninitialised lateinit field.
		setBounds(rect)
	}

	/**
	 * A rect from (20,40) to (320,240) gives a 300x200 layout with leftMargin 20 and topMargin 40.
	 */
	override fun setBounds(viewRect: RectF) {
		val params = CoordinatorLayout.LayoutParams((viewRect.right - viewRect.left).toInt(), (viewRect.bottom - viewRect.top).toInt())
		params.leftMargin = viewRect.left.toInt()
		params.topMargin = viewRect.top.toInt()
		setLayoutParams(params)
	}

	override fun isFullScreen(): Boolean {
		return mForceFullScreen || mFullScreen
	}

	override fun loadVideo(videoUrl: String) {
		isAttached = true
		var url = videoUrl
		// a value without a scheme is treated as a YouTube video id
		if (!url.startsWith("http", false)) {
			url = "https://www.youtube.com/embed/$url"
		}
		webView.loadUrl(url)
	}

	override fun release(parentView: ViewGroup) {
		webView.clearCache(true)
		webView.clearHistory()
		webView.loadUrl("javascript:document.open();document.close();") // blanks the loaded page
		// The gesture view was added to the constructor's parent, so the same parent should be
		// passed here for it to be removed.
		parentView.removeView(gestureView)
		isAttached = false
	}

	override fun setLayoutParams(params: ViewGroup.LayoutParams) {
		// When forced, the given rectangle is ignored: margins become 0, width is the screen
		// width, and height is the screen height minus a toolbar and status bar offset unless the
		// user's full-screen setting is on.
		if (mForceFullScreen) {
			val size = DeviceUtils.getScreenSize(context)
			val paramss = params as CoordinatorLayout.LayoutParams
			paramss.leftMargin = 0
			paramss.topMargin = 0
			val offset = if (AppComponent3.current().userSettings.fullScreen) 0
			else DeviceUtils.dpToPx(62) + DeviceUtils.getStatusBarHeight(context)
			paramss.width = size.x
			paramss.height = size.y - offset
		}
		super.setLayoutParams(params)
		// The gesture view's hit test reads these margins and sizes, so they must always match the
		// applied layout.
		viewParams = params as CoordinatorLayout.LayoutParams
		val vparams = webView.layoutParams
		vparams.width = params.width
		vparams.height = params.height
		webView.layoutParams = vparams
	}
}
