/*
 * Handles a tap on a newspaper row. It sends the newspaper's cid under SELECTED_CID as the
 * "channels" fragment result through routerFragment when that is present, then dismisses the
 * dialog in either case.
 */
package app.channels

import androidx.fragment.app.setFragmentResult
import androidx.core.os.bundleOf

import com.evsanor.pressreader.android.core.catalog.Newspaper

import channels.ChannelsAdapter

internal class NewspaperSelectionListener(private val fragment: ChannelsFragment) : ChannelsAdapter.OnItemClickListener {
    override fun onItemClick(newspaper: Newspaper) {
        fragment.apply {
            routerFragment?.let {
                it.setFragmentResult("channels", bundleOf("SELECTED_CID" to newspaper.cid))
            }
            dismiss()
        }
    }
}
