package app.notifications

import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.openMore
import com.evsanor.nationalpost.android.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AnalyticsTrackersTest {

    /**
     * What the user does reaches the trackers App registers: opening the sign-in form from More is
     * reported to the Firebase tracker (its stand-in logs each event it would send).
     */
    @Test
    fun openingTheSignInFormIsTracked() = AppStart.withMain { activity, _ ->
        ShadowLog.clear()
        openMore(activity)
        click(activity.findViewById(R.id.sign_in_button))

        val events = ShadowLog.getLogsForTag("FirebaseAnalytics").map { it.msg.substringBefore(' ') }
        assertEquals(listOf("PR_Signin_Form"), events.filter { it == "PR_Signin_Form" }.distinct())
    }
}
