package spoor

import android.util.Log
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Receives the answer to one Spoor event post: a failed call or a refused event is logged, and the
 * response is closed either way.
 */
class SpoorResponseObserver : Callback {
    override fun onFailure(call: Call, e: IOException) {
        Log.w(TAG, "event not sent", e)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            if (!it.isSuccessful) {
                Log.w(TAG, "event refused: ${it.code}")
            }
        }
    }

    private companion object {
        const val TAG = "Spoor"
    }
}
