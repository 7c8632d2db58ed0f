/*
 * Runs one of two click actions picked by mode: 0 restarts the app by finishing the Main activity,
 * starting a fresh one in a new task and ending the process; any other mode opens the advanced
 * search dialog for an AdvancedSearchItem.
 */
package app.main

import android.content.Intent
import android.view.View
import app.di.AppComponent3
import app.search.AdvancedSearchItem
import app.search.SearchCallback
import app.webview.WebViewDialog
import com.evsanor.pressreader.android.oem.Main
import kotlin.system.exitProcess

class MainClickListener(private val mode: Int, private val context: Any) : View.OnClickListener {
    companion object {
        private const val RELAUNCH = 0
    }

    override fun onClick(v: View) {
        when (mode) {
            RELAUNCH -> {
                with(context as Main) {
                    finish()
                    val intent = Intent(this, Main::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivity(intent)
                    // Ends the process with status 0 right after the start request; no code after
                    // this line runs.
                    exitProcess(0)
                }
            }
            else -> {
                val searchView = (context as AdvancedSearchItem).controller.view
                searchView.showSuggestions(false)
                // the dialog is created on first use and reused afterwards
                if (searchView.searchDialog == null) {
                    // The dialog is built with the service active on the first click; later clicks
                    // reuse it, even if the active service has changed since.
                    val dialog = WebViewDialog(searchView.activity, null, AppComponent3.current().serviceManager.getActiveService())
                    searchView.searchDialog = dialog
                    dialog.searchView = searchView
                    dialog.pageListener = SearchCallback(searchView)
                }
                searchView.searchDialog.showAdvSearchDialog(searchView.query)
            }
        }
    }
}
