/*
 * Runs one of two actions picked by the event code: 0 calls updateFog on a RadioPagePreview, and
 * any other code releases a JsBridge's dialog and opens the default catalog through the app's
 * navigation router.
 */
package app.radio2

import app.context.NavigationRouter
import app.di.AppContext
import app.context.RouterLookup
import app.webview.WebViewDialog.JsBridge
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview

class ViewActionRunnable(val event: Int, val data: Any) : Runnable {

    @Override
    override fun run() {
        if (event == 0) {
            (data as RadioPagePreview).updateFog()
            return
        }
        // data must match the code; the wrong type throws ClassCastException.
        val jsBridge = data as JsBridge
        jsBridge.dialog.release()
        val routerFragment = RouterLookup.getRouterFragment(jsBridge.dialog.context)
        val router: NavigationRouter = AppContext.current().navigationRouter()
        router.openDefaultCatalog(routerFragment)
    }
}
