/*
 * Shows a dialog that lists channels. It builds its view model from the app component, reads the
 * channel ids from its arguments, wires the list, close and retry controls, and then starts
 * loading. Results reach the views through a ChannelListUpdater observer. The view references are
 * cleared when the view is destroyed, so everything that uses them must tolerate null.
 */
package app.channels

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.di.AppContext

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView

import app.channels2.ChannelsViewModel
import app.articledetails.BaseDialogFragment
import app.di3.AppInitializer

import dagger.internal.Preconditions

class ChannelsFragment : BaseDialogFragment() {

    /**
     * Assigned only in onCreateView, and only when the app component is available. The listeners
     * and ChannelListUpdater read it.
     */
    lateinit var viewModel: ChannelsViewModel
    var channelsList: RecyclerView? = null
    var loadingStatusView: LoadingStatusView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.let {
            AppContext.current().eventStorage.onScreenPaused(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val appComponent = AppInitializer.instance?.appComponent
        if (appComponent != null) {
            val resourcesManager = appComponent.appModule.resourceManager
            Preconditions.checkNotNullFromComponent(resourcesManager)
            // The custom factory lets the provider build the view model with the resource manager.
            // The provider keeps one instance per fragment, so the factory runs only on the first
            // request.
            viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T =
                    ChannelsViewModel(resourcesManager) as T
            }).get(ChannelsViewModel::class.java)
        }
        // Missing arguments or a missing key give an empty id list. The ids are set before
        // loadChannels is called below.
        viewModel.cids = arguments?.getStringArrayList("CHANNEL_CIDS")?.toList() ?: emptyList()

        val view = inflater.inflate(R.layout.oem_channels, container, false)!!
        channelsList = view.findViewById(R.id.oem_channels_list)
        loadingStatusView = view.findViewById(R.id.oem_channels_loading_status_view)
        channelsList?.apply {
            val toolbar: Toolbar = view.findViewById(R.id.oem_channels_toolbar)
            layoutManager = LinearLayoutManager(context)
            addOnScrollListener(ToolbarScrollListener(toolbar))
        }
        view.findViewById<View>(R.id.oem_channels_close).setOnClickListener(DismissClickListener(this))

        loadingStatusView?.button?.setOnClickListener(
            RetryClickListener(
                this
            )
        )
        // Observing with the view lifecycle stops updates once the view is destroyed, which
        // matches the nulling in onDestroyView.
        viewModel.newspapersLiveData.observe(viewLifecycleOwner, ChannelListUpdater(this))
        viewModel.loadChannels()

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        channelsList = null
        loadingStatusView = null
    }

    companion object {
        const val defaultIndex = 0
    }
}
