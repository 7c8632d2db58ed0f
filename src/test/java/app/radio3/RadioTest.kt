package app.radio3

import android.content.Intent
import android.view.View
import androidx.media.MediaBrowserServiceCompat
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.ReaderHost
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.radio.v2.service.RadioService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Radio, an issue read aloud: in the reader, an issue whose language can be read aloud (the
 * catalog says so) offers the listen button; a tap opens the radio screen on the issue, which
 * connects to the app's radio service and hands it the issue to read.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class RadioTest {

    @Test
    fun listenInTheReaderOpensTheRadioOnTheIssue() = ReaderHost.withServer { server ->
        // The app started, its catalog loaded; the account's library holds an issue of d002.
        val main = AppStart.launchMain { AppComponent3.current().bookDb.findNewspaper(null, "d002") != null }
        // The radio service, made as the system makes it when the radio screen binds to it.
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setClassName(app, RadioService::class.java.name)
        var radio: org.robolectric.android.controller.ServiceController<RadioService>? = null
        try {
            val item = ReaderHost.syncLibrary(server, "d002")
            AppStart.waitFor { (item.state.get() and 8) != 0 }
            radio = Robolectric.buildService(RadioService::class.java, intent).create()
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, radio.get().onBind(intent))

            val reader = ReaderHost.openInReader(item)
            val listen = reader.findViewById<View>(R.id.iv_tools_listen)!!
            assertEquals(View.VISIBLE, listen.visibility)
            AppStart.click(listen)
            fun screen() = reader.routerFragment!!.getChildFragments().filterIsInstance<RadioFragment>().lastOrNull()
            AppStart.waitFor { screen()?.viewModel?.serviceConnection?.connected?.value == true }
            val radioScreen = screen()!!
            assertTrue(radioScreen.requireView().isShown)
            assertEquals("d002", radioScreen.args.getString("issue_cid"))
            assertEquals(item.getIssueInfo().dateString, radioScreen.args.getString("issue_date"))
            assertEquals(item.serviceName, radioScreen.args.getString("issue_service_name"))
        } finally {
            radio?.destroy()
            main.pause().stop().destroy()
            AppStart.idle()
        }
    }
}
