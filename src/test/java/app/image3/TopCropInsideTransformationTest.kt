/*
 * Draws bitmaps split into red, green and blue thirds and passes them through
 * TopCropInsideTransformation with a BitmapPoolAdapter. A tall image must keep its top band, and a
 * wide image must keep all three bands in their places. NATIVE graphics mode makes the drawing
 * produce real pixels for getPixel to read.
 */
package app.image3

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TopCropInsideTransformationTest {
    /**
     * Band i is painted colors[i]: red first, then green, then blue.
     */
    private val colors = intArrayOf(Color.RED, Color.GREEN, Color.BLUE)

    /** Three bands of equal size, across (rows) or along (columns) the bitmap. */
    private fun bands(width: Int, height: Int, rows: Boolean): Bitmap {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()
        for (i in 0..2) {
            paint.color = colors[i]
            // Each band spans a third of the edge; with a height of 300, the rows run 0–100,
            // 100–200 and 200–300.
            if (rows) canvas.drawRect(0f, i * height / 3f, width.toFloat(), (i + 1) * height / 3f, paint)
            else canvas.drawRect(i * width / 3f, 0f, (i + 1) * width / 3f, height.toFloat(), paint)
        }
        return bitmap
    }

    @Test
    fun tallImagesKeepTheirTopAndWideImagesTheirMiddle() {
        // Glide's BitmapPoolAdapter keeps nothing for reuse; every bitmap it hands out is new.
        val pool = BitmapPoolAdapter()
        // The source is 100 by 300 and the target is 50 by 50.
        val tall = TopCropInsideTransformation().transform(pool, bands(100, 300, rows = true), 50, 50)
        assertEquals(50, tall.width)
        // Rows 5 and 45 are both red, so the whole output comes from the top band.
        assertEquals(Color.RED, tall.getPixel(25, 5))
        assertEquals(Color.RED, tall.getPixel(25, 45))

        // The source is 300 by 100 and the target is 100 by 50.
        val wide = TopCropInsideTransformation().transform(pool, bands(300, 100, rows = false), 100, 50)
        // Columns 2, 50 and 97 sit in the left, middle and right thirds of the 100 px width, so
        // each band must stay in its place.
        assertEquals(Color.RED, wide.getPixel(2, 25))
        assertEquals(Color.GREEN, wide.getPixel(50, 25))
        assertEquals(Color.BLUE, wide.getPixel(97, 25))
    }
}
