/*
 * Starts a local ContentServer and stores its host as the app's host setting. It then shows a
 * single France row of CountryAdapter in a RecyclerView inside a plain activity. The test polls
 * the main looper until the row's flag ImageView holds a BitmapDrawable or 20 seconds pass. It
 * then checks the row's title and the centre pixel of the flag against Images.flagColor("fr"), and
 * checks that the server was asked for get-images-urls. The server is stopped in finally whatever
 * the outcome.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.HostResolver
import app.catalog.Country
import app.di.AppComponent3
import app.publications.search.CountryAdapter
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import contentserver.ContentServer
import contentserver.Images
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CountryFlagLoaderTest {

    /**
     * The country list of the catalog's filters shows each country's flag: its URL is built on
     * the image host the content server names, and the image is loaded into the row's view.
     */
    @Test
    fun aCountryRowShowsTheFlagLoadedFromTheImageHost() {
        // Port 0 lets the system pick a free port.
        val server = ContentServer.start(0)
        try {
            // commit() writes at once, so the host is set before the adapter starts any load.
            AppComponent3.current().userSettings.preferences.edit()
                .putString(HostResolver.SETTING, "http://" + server.host).commit()
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val list = RecyclerView(activity).apply {
                layoutManager = LinearLayoutManager(activity)
                adapter = CountryAdapter(createAllFilter(), arrayListOf(Country(3, "fr", "France")))
            }
            // The list gets a fixed 600 by 800 size so that it lays out a row to read.
            activity.setContentView(FrameLayout(activity).apply { addView(list, 600, 800) })
            // Running the queued layout here makes getChildAt(0) return the bound row.
            shadowOf(Looper.getMainLooper()).idle()
            val row = list.getChildAt(0)
            val flag = row.findViewById<ImageView>(R.id.flag)!!

            // The image arrives asynchronously. Each pass runs what the main looper has queued,
            // then sleeps 50 ms, until the deadline.
            val end = System.currentTimeMillis() + 20_000
            while (flag.drawable !is BitmapDrawable && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(50)
            }

            assertEquals("France", row.findViewById<android.widget.TextView>(R.id.title)!!.text.toString())
            // If the deadline passed without a bitmap, this cast fails the test.
            val bitmap: Bitmap = (flag.drawable as BitmapDrawable).bitmap
            assertTrue(bitmap.width > 0)
            // OR-ing 0xff000000 forces full alpha, so an expected color given without alpha
            // matches the opaque pixel. The centre pixel is read to stay clear of the flag's
            // edges.
            assertEquals(Images.flagColor("fr") or 0xff000000.toInt(), bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
            assertTrue(server.requestTypes.contains("get-images-urls"))
        } finally {
            server.stop()
        }
    }
}
