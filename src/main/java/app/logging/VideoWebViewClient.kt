/*
 * When a page finishes loading, posts a TapDispatcher to the inner web view so the synthetic tap
 * runs later on its queue. It then reports a video "firstStart" event carrying the issue date,
 * slug and page number from analyticsData. Both steps repeat on every page finish.
 */
package app.logging

import analytics3.CompositeAnalyticsTracker

import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import app.article2.AnalyticsEvent

import com.evsanor.pressreader.android.view.VideoWebView

class VideoWebViewClient(val webView: VideoWebView, val parent: ViewGroup) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        webView.webView.post(TapDispatcher(this.webView, parent))

        CompositeAnalyticsTracker.validateEvent(
            AnalyticsEvent.AnalyticsCategory.video,
            "firstStart",
            webView.analyticsData.issueDate,
            webView.analyticsData.issueSlug,
            webView.analyticsData.pageNumber
        )
    }
}
