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
            println("requests answered: ${server.requestTypes}")
        } finally {
            server.stop()
        }
    }

    private fun show() {
        val app = RuntimeEnvironment.getApplication()
        timber.log.Timber.plant(timber.log.Timber.DebugTree())
        // The device's shared storage is mounted, as on a phone (the app asks before it keeps its
        // files in internal memory otherwise).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED)
        app.sendBroadcast(android.content.Intent(android.content.Intent.ACTION_MEDIA_MOUNTED, android.net.Uri.parse("file:///sdcard")))
        shadowOf(Looper.getMainLooper()).idle()
        println("application: ${app.javaClass.name}")
        val controller = Robolectric.buildActivity(Main::class.java).setup()
        val activity = controller.get()
        // The device authorization and the start-up steps run on background threads and answer on
        // the main thread: the looper runs until the splash has closed (at most 30 s).
        val deadline = System.currentTimeMillis() + 30_000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        } while (!activity.isReady() && System.currentTimeMillis() < deadline)
        shadowOf(Looper.getMainLooper()).idle()
        println("start-up complete: ${activity.isReady()}")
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
