package com.evsanor.pressreader.android.oem

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import contentserver.ContentServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start, run in Robolectric (README, "Start"): the content server stand-in is started on
 * this machine (the port the app's server setting names), the application is created and its
 * onCreate run, the main activity is launched to its first screen, and the text of the visible
 * views is printed; the screen is drawn to target/start-screen.png.
 * Run alone: mvn -B -q test -Dtest=StartApp (its name keeps it out of the plain test run).
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val server = ContentServer.start(ContentServer.DEFAULT_PORT)
        println("content server stand-in: ${server.host}")
        try {
            show()
        } finally {
            server.stop()
        }
    }

    private fun show() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        val controller = Robolectric.buildActivity(Main::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val activity = controller.get()
        println("activity: ${activity.javaClass.name}")
        val root = activity.window.decorView
        println("screen:")
        printVisible(root, 1)
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start-screen.png")
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("picture: ${png.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    private fun printVisible(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val name = try {
            if (view.id != View.NO_ID) view.resources.getResourceEntryName(view.id) else null
        } catch (e: Exception) {
            null
        }
        val text = (view as? TextView)?.text?.toString()?.takeIf { it.isNotBlank() }
        if (text != null || name != null) {
            println("  ".repeat(depth) + view.javaClass.simpleName + (name?.let { " #$it" } ?: "") + (text?.let { ": \"$it\"" } ?: ""))
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printVisible(view.getChildAt(i), depth + 1)
        }
    }
}
