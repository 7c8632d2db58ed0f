package app.core

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class NetworkChangeReceiverTest {

    /** A connectivity broadcast reaches the receiver the app registered at start, which tells the followers. */
    @Test
    fun connectivityChangesReachTheFollowers() {
        val context = RuntimeEnvironment.getApplication()
        // The app's last network is the phone's (an earlier test's may linger, a change the next
        // check would publish); the values are seen on the main looper: the app's threads publish
        // too (the check below), and the test reads the values only between the looper's runs.
        NetworkUtils.isNetworkConnected()
        val seen = NetworkUtils.connectedState.skip(if (NetworkUtils.connectedState.hasValue()) 1 else 0)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).test()
        val connectivity = shadowOf(context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        context.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        shadowOf(android.os.Looper.getMainLooper()).idle()

        connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        context.sendBroadcast(Intent("android.net.conn.CONNECTIVITY_CHANGE"))
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // The check itself also publishes a change it sees, so a state may come twice in a row.
        val values = seen.values()
        assertEquals(listOf(false, true), values.filterIndexed { i, v -> i == 0 || values[i - 1] != v })
        assertEquals(true, values.last())
    }
}
