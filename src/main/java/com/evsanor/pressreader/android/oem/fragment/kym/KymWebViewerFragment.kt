/*
 * Shows a web page whose URL comes from the WEB_URL argument, with close, back and forward
 * controls. onCreateView wires the controls, reads a view mode from the URL's query flags and
 * loads the page; on tablets, the small mode shrinks the page to a centred 600dp square. Links the
 * page triggers reach handleAdditionalParams, which uses the stored view mode: the web layout gets
 * the first chance to handle them, and anything it declines opens in an outside activity while
 * this fragment is popped. The view mode must therefore be read in onCreateView before any link
 * handling.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.articledetails.WebViewerFragment
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils
import logging.Logger2

class KymWebViewerFragment(arguments: Bundle?) : WebViewerFragment(arguments) {

    enum class ViewMode {
        FULLSCREEN, SMALL, KEEP
    }

    private lateinit var kymWebViewer: KyMWebViewerLayout
    private var button_back: View? = null
    private var button_forward: View? = null
    private var viewMode: ViewMode? = null

    override val layoutResId: Int get() {
        return R.layout.kym_web_viewer
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedViewState: Bundle?
    ): View {
        val root = super.onCreateView(inflater, container, savedViewState)

        val controlPanel: View = root.findViewById(R.id.control_panel)
        kymWebViewer = root.findViewById(R.id.webview) as KyMWebViewerLayout
        // Tapping the surrounding container and the close button both leave through the router's
        // back handling.
        root.findViewById<View>(R.id.kym_web_viewer_container).setOnClickListener {
            routerFragment?.handleBack()
        }
        root.findViewById<View>(R.id.button_close).setOnClickListener {
            routerFragment?.handleBack()
        }
        button_back = root.findViewById(R.id.button_back)
        button_back?.setOnClickListener {
            // Back and forward act only when the web history allows it;
            // updateNavigationButtonsState dims them when it doesn't.
            if (kymWebViewer.canGoBack()) {
                kymWebViewer.goBack()
            }
        }

        button_forward = root.findViewById(R.id.button_forward)
        button_forward?.setOnClickListener {
            if (kymWebViewer.canGoForward()) {
                kymWebViewer.goForward()
            }
        }

        // The panel starts hidden, and each branch of the when below shows it again once the mode
        // is known.
        controlPanel.isGone = true

        updateNavigationButtonsState()

        val url = args.getString("WEB_URL") ?: ""
        // The mode is stored before loading, because handleAdditionalParams passes it to the
        // layout for later link handling.
        viewMode = readViewMode(url)
        kymWebViewer.loadExternalResource(url)

        when(viewMode) {
            ViewMode.FULLSCREEN -> {
                controlPanel.isVisible = true
            }
            ViewMode.SMALL -> {
                controlPanel.isVisible = true
                // Only tablets get the resized layout; on phones, SMALL looks the same as
                // FULLSCREEN.
                if(DeviceUtils.isTablet()) {
                    val metrics600 = DeviceUtils.dpToPx(600)

                    // Constraining all four edges to the parent (id 0) centres the 600dp-square
                    // container.
                    val params = ConstraintLayout.LayoutParams(metrics600, metrics600)
                    params.startToStart = 0
                    params.endToEnd = 0
                    params.topToTop = 0
                    params.bottomToBottom = 0

                    root.findViewById<View>(R.id.web_view_container).apply {
                        layoutParams = params
                    }

                    controlPanel.isVisible = true

                    root.findViewById<View>(R.id.button_close)?.apply {
                        isVisible = true
                    }

                    // In the compact view only close remains, because back and forward are hidden.
                    button_back?.apply {
                        isVisible = false
                    }

                    button_forward?.apply {
                        isVisible = false
                    }

                }
            }
            else -> {
                controlPanel.isVisible = true
            }
        }


        return root
    }

    override fun updateNavigationButtonsState() {
        button_forward?.apply {
            // An alpha of 1 marks a usable button and 0.5 a disabled one; the buttons stay
            // clickable, and their listeners check the history again.
            alpha = if (kymWebViewer.canGoForward()) {
                1f
            } else {
                0.5f
            }
        }
        button_back?.apply {
             alpha = if (kymWebViewer.canGoBack()) {
                 1f
             } else {
                 0.5f
             }
        }

    }

    override fun handleAdditionalParams(uri: Uri): Boolean {
        val logger = Logger2.root
        logger.tag("DEBUGDEBUG")
        logger.d("handleAdditionalParams: $uri")
        // A non-null result from the layout ends the handling; null means the layout declined, and
        // the URI falls through to an external ACTION_VIEW.
        val result = kymWebViewer.handleUriParams(viewMode, uri, true)
        if (result != null) {
            return result
        }
        logger.tag("DEBUGDEBUG")
        logger.d("opening: $uri")
        // If no activity can open the URI, the error is only logged, the fragment stays, and true
        // is still returned.
        try {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
            routerFragment?.popBackStack2()
        } catch (e: Exception) {
            logger.e(e, "KymWebViewerFragment")
        }
        return true
    }

    private fun readViewMode(url: String): ViewMode {
        val uri = Uri.parse(url)
        // Opaque URIs such as mailto: have no readable query, so they keep the default mode.
        if (uri.isOpaque) return ViewMode.KEEP
        val paramsNames = uri.queryParameterNames
        // The first parameter in iteration order whose value parses to exactly 1 and whose name
        // matches a mode wins: "?smallview=0&fullscreen=1" gives FULLSCREEN, and a URL with no
        // such flag gives KEEP.
        for (paramName in paramsNames) {
            val paramValue = uri.getQueryParameter(paramName)
            val intOrNull = paramValue?.toIntOrNull()
            if (intOrNull != null && intOrNull == 1 && paramName != null) {
                when (paramName) {
                    "smallview" -> return ViewMode.SMALL
                    "fullscreen" -> return ViewMode.FULLSCREEN
                    "keep" -> return ViewMode.KEEP
                }
            }
        }
        return ViewMode.KEEP
    }
}
