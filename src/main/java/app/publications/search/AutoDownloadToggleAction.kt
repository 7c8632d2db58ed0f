/*
 * Callback for the auto-download switch. Checked clears the switch label and shows the info view;
 * unchecked restores the auto-download label and hides the info view.
 */
package app.publications.search

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.adapter.SubscribeViewHolder

internal class AutoDownloadToggleAction(
    private val autoDownloadSwitch: SwitchCompat,
    private val holder: SubscribeViewHolder,
    private val autoDownloadInfo: View
) : Function1<Boolean, Unit> {
    override fun invoke(isChecked: Boolean) {
        autoDownloadSwitch.text = if (isChecked) {
            null
        } else {
            holder.itemView.context.getString(R.string.auto_download_new_issues)
        }
        // GONE, not INVISIBLE, so the hidden info view takes no layout space.
        autoDownloadInfo.visibility = if (isChecked) View.VISIBLE else View.GONE
    }
}
