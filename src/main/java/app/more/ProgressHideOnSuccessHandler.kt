/*
 * Success callback for the reload flow. The refreshed service is ignored, and the text and
 * progress views simply leave the loading state, just as on error.
 */
package app.more

import android.widget.ProgressBar
import android.widget.TextView
import com.evsanor.pressreader.android.core.Service

internal class ProgressHideOnSuccessHandler(private val textView: TextView,
                                            private val progressBar: ProgressBar,
                                            private val fragment: MoreFragment) : (Service) -> Unit {

    override fun invoke(service: Service) {
        MoreFragment.setLoading(textView, progressBar, false)
    }
}
