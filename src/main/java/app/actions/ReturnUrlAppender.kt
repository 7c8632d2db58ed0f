package app.actions

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.evsanor.nationalpost.android.R

class ReturnUrlAppender(activity: Activity) : mv.l_2 {
    val context: Context = activity

    override fun invoke(o: Any?): Any? {
        val it = o as zu.h_2<*, *>
        return zu.h_2(
            (it.b as Uri).buildUpon()
                .appendQueryParameter(
                    "returnUrl",
                    "${context.getString(R.string.scheme)}://${context.getString(R.string.deeplink_host)}"
                ).build(), it.c
        )
    }
}
