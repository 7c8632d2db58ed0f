package account

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.widget.ImageView
import android.widget.ListView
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
import org.robolectric.Shadows.shadowOf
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

    /**
     * My account -> the photo -> Choose photo -> a picture picked: it is uploaded to the signed-in
     * account (social/UploadPhoto), the profile is loaded again for the photo's new address, and My
     * account shows the new photo.
     */
    @Test
    fun aChosenPictureBecomesTheProfilePhoto() = AppStart.withMain { activity, server ->
        val account = server.accounts.create("gil@example.com", "secret7", "Gil", "Hart")!!
        AppStart.openMyAccount(activity, "gil@example.com", "secret7")
        waitFor { activity.findViewById<ImageView>(R.id.avatar)?.isShown == true }

        click(activity.findViewById(R.id.avatar))
        fun listIn(v: android.view.View): ListView? = v as? ListView
            ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { listIn(g.getChildAt(it)) } }
        val menu = listIn(shadowOf(activity.application).latestPopupWindow.contentView)!!
        val choose = (0 until menu.childCount).first { AppStart.texts(menu.getChildAt(it)) == listOf("Choose photo") }
        menu.performItemClick(menu.getChildAt(choose), choose, menu.adapter.getItemId(choose))
        AppStart.idle()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)

        // The gallery answers with a picture; a crop app (registered here) gets it and cuts a square.
        fun square(size: Int) = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(0xFFCC3366.toInt()) }
        val picture = java.io.File(activity.cacheDir, "picked.png")
        picture.outputStream().use { square(400).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val crop = android.content.ComponentName("org.example.crop", "org.example.crop.Crop")
        shadowOf(activity.packageManager).addActivityIfNotPresent(crop)
        shadowOf(activity.packageManager).addIntentFilterForActivity(crop,
            android.content.IntentFilter("com.android.camera.action.CROP").apply { addDataType("image/*") })
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        val cut = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.android.camera.action.CROP", cut.intent.action)
        // It answers with the square inline (this host's BitmapFactory can't read the output file
        // the app names: java.io is not opened to it).
        shadowOf(activity).receiveResult(cut.intent, Activity.RESULT_OK, Intent().putExtra("data", square(350)))

        waitFor { account.photo != null }
        val service = AppComponent3.current().serviceManager.getCurrentService()!!
        waitFor { service.photoUrl?.endsWith("photoid=${account.accountNumber}-1") == true }
        val avatar = activity.findViewById<ImageView>(R.id.avatar)
        fun bitmapOf(d: Drawable?): Bitmap? = when (d) {
            is BitmapDrawable -> d.bitmap
            is TransitionDrawable -> bitmapOf(d.getDrawable(d.numberOfLayers - 1))
            else -> null
        }
        fun near(c: Int?, e: Int) = c != null && (0..2).all { Math.abs((c shr (8 * it) and 0xFF) - (e shr (8 * it) and 0xFF)) <= 8 }
        fun centre() = bitmapOf(avatar.drawable)?.let { it.getPixel(it.width / 2, it.height / 2) and 0xFFFFFF }
        // The picker loads the new address into the avatar (a JPEG's colour may differ a little).
        waitFor { near(centre(), 0xCC3366) }
        assertTrue(near(centre(), 0xCC3366))
    }
}
