/*
 * Wraps a single JavaScript-enabled WebView in a vertical layout and reports page start, load
 * progress and page title to an optional listener. The url field gates title reporting:
 * loadExternalResource sets it, loadInternalResource clears it, and loadContent leaves it
 * unchanged. Back and forward navigation pass straight to the WebView. On detach the WebView is
 * switched to a blank page.
 */
package com.evsanor.pressreader.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import cardbuilder.FilterPredicate

import com.evsanor.pressreader.android.core.catalog.Newspaper

import util.IoUtils

import logging.Logger2

@SuppressLint("SetJavaScriptEnabled")
open class WebViewerLayout
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
	: LinearLayout(context, attrs, defStyleAttr) {

	var webView: WebView = WebView(context)
	var listener: WebViewerListener? = null
	var url: String? = null

	init {
		orientation = LinearLayout.VERTICAL

		webView.settings.javaScriptEnabled = true
		webView.webViewClient = object : WebViewClient() {
			override fun onPageFinished(view: WebView, url: String) {
				// Titles are reported only while url is non-empty, so pages loaded from raw
				// resources never send a title.
				if (!TextUtils.isEmpty(this@WebViewerLayout.url)) {
					val title = view.title
					if (title != null && listener != null) {
						listener!!.onTitleReceived(title)
					}

					super.onPageFinished(view, url)
				}
			}

			override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
				if (listener != null) {
					listener!!.onLoadStart()
				}
				super.onPageStarted(view, url, favicon)
			}
		}
		webView.webChromeClient = object : WebChromeClient() {
			override fun onProgressChanged(view: WebView, newProgress: Int) {
				if (listener != null) {
					listener!!.onProgress(newProgress)
				}
				super.onProgressChanged(view, newProgress)
			}
		}
		addView(webView)
	}

	fun canGoBack(): Boolean {
		return webView.canGoBack()
	}

	fun canGoForward(): Boolean {
		return webView.canGoForward()
	}

	fun goBack() {
		webView.goBack()
	}

	fun goForward() {
		webView.goForward()
	}

	fun loadContent(content: String) {
		webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
	}

	fun loadExternalResource(url: String) {
		this.url = url
		webView.loadUrl(url)
	}

	fun loadInternalResource(resId: Int) {
		var content = ""
		// url is cleared before the zero check, so even a zero resId, which loads nothing, stops
		// title reporting.
		url = content
		if (resId == 0) {
			return
		}

		try {
			content = IoUtils.readStream(resources.openRawResource(resId))!!.toString()
		} catch (e: Exception) {
			Logger2.d(e)
		}

		// On a read failure the empty content is loaded; the asset base URL lets relative links
		// resolve against the app's assets.
		webView.loadDataWithBaseURL("file:///android_asset/", content, "text/html", "utf-8", null)
	}

	fun loadPageContent(pageName: FilterPredicate) {
		loadPageContent(pageName, null, 0)
	}

	// Does nothing in this class; the one-argument overload calls it with no newspaper and a zero
	// width.
	open fun loadPageContent(pageName: FilterPredicate, newspaper: Newspaper?, imageWidth: Int) {
	}

	override fun onDetachedFromWindow() {
		// Loading an empty page stops any running content before the view leaves the window.
		webView.loadDataWithBaseURL("about:blank", "", "text/html", "utf-8", null)
		super.onDetachedFromWindow()
	}

	interface WebViewerListener {
		fun onLoadStart()
		fun onProgress(newProgress: Int)
		fun onTitleReceived(title: String)
	}
}
