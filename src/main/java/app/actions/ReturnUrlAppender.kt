package app.actions

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.evsanor.nationalpost.android.R

class ReturnUrlAppender(activity: Activity) : (Any?) -> Any? {
    val context: Context = activity

    override fun invoke(o: Any?): Any? {
        val it = o as Pair<*, *>
        return Pair(
            (it.first as Uri).buildUpon()
                .appendQueryParameter(
                    "returnUrl",
                    "${context.getString(R.string.scheme)}://${context.getString(R.string.deeplink_host)}"
                ).build(), it.second
        )
    }
}
