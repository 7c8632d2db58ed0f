/*
 * Retries a failed channel load by resetting any failed repository or newspaper state and then
 * asking the view model to load again.
 */
package app.channels

import android.view.View

import app.core.Resource
import app.core.isError

class RetryClickListener(private val fragment: ChannelsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        with(fragment.viewModel) {
            // Failed states are reset so that the reload starts over
            if (repository.filteredState.isError || repository.titlesState.isError) {
                repository.filteredState = Resource.Idle()
                repository.titlesState = Resource.Idle()
            }
            // Only an errored newspapers result is replaced and its cache cleared. Other states
            // are left as they are before reloading.
            if (newspapers is Resource.Error) {
                newspapers = Resource.Idle(false)
                disposables.clearCache()
            }

            this.loadChannels()
        }
    }
}
