package app.dialogs

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import app.di.AppComponent3
import app.thumbnail.RoundedThumbnail
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class IssueItemHandlerTest {

    /**
     * The auto-download prompt's download button on an issue the library has just received (its
     * download about to start): the issue is downloaded from the service, and the button's
     * completion (which opens it) runs once the download has ended, not while it still runs.
     */
    @Test
    fun theCompletionRunsOnceTheDownloadHasEnded() {
        var held = emptyMap<String, String>()
        AppStart.withMain(serve = { server -> ReaderHost.onWifi(); held = ReaderHost.holdBack(server, "d002") }) { main, server ->
            val item = ReaderHost.syncLibraryOnceCataloged(server, held)
            val cell = RoundedThumbnail(item, CompositeDisposable(), "", 100, 100)
            val service = AppComponent3.current().serviceManager.currentService!!
            var completeWhenRun: Boolean? = null
            val prompt = AlertDialog.Builder(main)
                .setPositiveButton("Download", ServiceDownloadClickListener(main, service, cell, { completeWhenRun = item.isComplete }, true))
                .show()
            prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            AppStart.waitFor(90_000) { completeWhenRun != null }
            assertEquals(true, completeWhenRun)
        }
    }
}
