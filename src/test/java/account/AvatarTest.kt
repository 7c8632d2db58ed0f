package account

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.AppStart
import com.evsanor.pressreader.android.oem.AppStart.click
import com.evsanor.pressreader.android.oem.AppStart.find
import com.evsanor.pressreader.android.oem.AppStart.openMore
import com.evsanor.pressreader.android.oem.AppStart.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AvatarTest {

    /**
     * An account with a profile photo: signed in, My account shows the photo, fetched at the
     * avatar's size (160 dp: 480 px on this screen).
     */
    @Test
    fun myAccountShowsTheProfilePhoto() = AppStart.withMain { activity, server ->
        server.accounts.create("fay@example.com", "secret7", "Fay", "Ross")!!.photoColor = 0x3366CC
        AppStart.signIn(activity, "fay@example.com", "secret7")
        val photoUrl = AppComponent3.current().serviceManager.getCurrentService()!!.photoUrl!!
        assertTrue(photoUrl, photoUrl.startsWith("http://" + server.host + "/images/avatars/"))

        openMore(activity)
        click(find(activity.window.decorView, "My account")!!)
        val avatar = activity.findViewById<ImageView>(R.id.avatar_image)
        // Each state the screen draws loads the photo again (the view is empty meanwhile): the
        // photo is there once a drawn bitmap holds it.
        fun centre() = (avatar.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) and 0xFFFFFF }
        waitFor { centre() == 0x3366CC }
        assertEquals(0x3366CC, centre())
    }
}
