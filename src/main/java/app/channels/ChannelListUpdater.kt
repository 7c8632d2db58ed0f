/*
 * Pushes each emitted channel list into the fragment's RecyclerView and updates its loading status
 * view. The first emission installs a new ChannelsAdapter wired to a NewspaperSelectionListener,
 * and later emissions hand the list to the adapter already attached.
 */
package app.channels

import com.evsanor.nationalpost.android.R
import androidx.lifecycle.Observer
import channels2.ChannelsItem

import channels.ChannelsAdapter

import app.core.Resource

import app.logging.showStatusOrEmpty

class ChannelListUpdater(private val fragment: ChannelsFragment) : Observer<Resource<List<ChannelsItem<*>>>> {

    override fun onChanged(resource: Resource<List<ChannelsItem<*>>>) {
        val data = resource.data
        // Either view can be null once onDestroyView has run, so the update for a missing view is
        // skipped rather than failing.
        fragment.channelsList?.let {
            val adapter = it.adapter as? ChannelsAdapter
            if (adapter == null) {
                val newAdapter = ChannelsAdapter()
                newAdapter.submitList(data)
                newAdapter.listener = NewspaperSelectionListener(fragment)
                it.adapter = newAdapter
            }
            else {
                adapter.submitList(data)
            }

        }

        fragment.loadingStatusView?.let {
            resource.showStatusOrEmpty(it, null, fragment.getString(R.string.channels_empty_result))
        }
    }
}
