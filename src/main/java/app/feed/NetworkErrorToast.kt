/*
 * Shows a short network error toast in the header fragment's context when run.
 */
package app.feed

import com.evsanor.nationalpost.android.R

class NetworkErrorToast(
    private val fragment: SectionHeaderFragment
) : Runnable {
    override fun run() {
        android.widget.Toast.makeText(
            fragment.context,
            R.string.error_network_error,
            android.widget.Toast.LENGTH_SHORT
        ).show()
    }
}
