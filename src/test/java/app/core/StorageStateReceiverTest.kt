/*
 * Checks that media broadcasts reach the app's storage receiver, which rereads the external
 * storage state and calls the StorageUtils listeners. For each state the test sets it through
 * ShadowEnvironment, sends the broadcast, and runs the main looper, so the listener records the
 * readable and writable flags after each change.
 */
package app.core

import android.content.Intent
import android.net.Uri
import android.os.Environment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageStateReceiverTest {

    /**
     * A storage broadcast reaches the receiver the app registered at start, which refreshes what
     * the app may read and write and tells the followers.
     */
    @Test
    fun storageChangesReachTheFollowers() {
        val context = RuntimeEnvironment.getApplication()
        val seen = mutableListOf<Pair<Boolean, Boolean>>()
        // The listener reads the flags only when it is called, so each entry captures the state
        // after one broadcast.
        StorageUtils.listeners.add(StorageUtils.StorageListener {
            seen.add(StorageUtils.externalReadable to StorageUtils.externalWritable)
        })

        // Unmounted storage is expected to be neither readable nor writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A read-only mount is expected to be readable but not writable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")))
        shadowOf(android.os.Looper.getMainLooper()).idle()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///sdcard")))
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // Three broadcasts give three entries in order, with no extra calls: (false,false),
        // (true,false), (true,true).
        assertEquals(listOf(false to false, true to false, true to true), seen)
    }
}
