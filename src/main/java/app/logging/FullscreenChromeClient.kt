/*
 * Handles a web page's fullscreen video for a VideoWebView. On show, it hides the web view and
 * adds the page's custom view to container; on hide, it reverses this. When the VideoWebView
 * forces full screen, both callbacks instead reattach its VideoViewCallback's video layer to that
 * video view's current parent and return without touching container. On the normal path, a show
 * must come before a hide, because only onShowCustomView sets customView.
 */
package app.logging

import app.article2.VideoViewCallback

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.article2.VideoLayer
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.VideoWebView

class FullscreenChromeClient(private val videoWebView: VideoWebView,private val container: ViewGroup) : WebChromeClient() {

    /**
     * This is lateinit, so a non-forced hide before any show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var customView: View

    override fun onHideCustomView() {
        val view = videoWebView
        if (view.getMForceFullScreen()) {
            if (view.hasCancelListener) {
                val videoViewCallback = (view.getMOnCancelListener() as VideoViewCallback)
                val parent = videoViewCallback.videoLayer.videoView.parent as ViewGroup
                videoViewCallback.videoLayer.attachTo(parent)
                parent.postInvalidate()
            }
            return
        }
        // The view is removed only while it is still attached, so a repeated hide leaves container
        // alone.
        if (customView.parent != null) container.removeView(customView)
        view.setMFullScreen(false)
        view.webView.visibility = View.VISIBLE
    }

    override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        val videoView = videoWebView
        if (videoView.getMForceFullScreen()) {
            if (videoView.hasCancelListener) {
                val videoViewCallback = (videoView.getMOnCancelListener() as VideoViewCallback)
                val parent = videoViewCallback.videoLayer.videoView.parent as ViewGroup
                videoViewCallback.videoLayer.attachTo(parent)
                parent.postInvalidate()
            }
            return
        }
        customView = view
        videoView.webView.visibility = View.GONE
        videoView.setMFullScreen(true)
        view.layoutParams = CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view.setBackgroundResource(R.color.black)
        container.addView(view)
    }
}
