/*
 * Hub view holder that wires a subscribe switch and its progress view to a PublicationViewModel
 * and later detaches those observers. bindSubscription hides the progress view, sets a
 * checked-change listener, and observes bookmarkVisible and canDownload under the given lifecycle
 * owner. unbindObservers removes observers according to the view type and returns whether it
 * handled that type.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.publications.hub.PublicationViewModel
import app.publications.search.AutoDownloadToggleAction
import app.publications.search.SubscribeCheckedListener
import app.publications.search.SubscribeStateObserver
import com.evsanor.nationalpost.android.R
import kotlin.jvm.internal.Ref

class SubscribeViewHolder(view: View) : HubAdapter.HubViewHolder(view) {
    fun bindSubscription(lifecycleOwner: LifecycleOwner, viewModel: PublicationViewModel) {
        // Each bind creates one BooleanRef and shares it between the checked listener and the
        // state observer, so both see the same flag.
        val initialized = Ref.BooleanRef()
        val subscribe = itemView.findViewById<SwitchCompat>(R.id.order_cb_subscribe)
        val progress = itemView.findViewById<View>(R.id.order_cb_subscribe_progress)
        progress.visibility = View.GONE
        subscribe.setOnCheckedChangeListener(SubscribeCheckedListener(initialized, viewModel))
        viewModel.bookmarkVisible.observe(
            lifecycleOwner,
            Observer(SubscribeStateObserver(initialized, subscribe))
        )
        viewModel.canDownload.observe(
            lifecycleOwner,
            Observer(AutoDownloadToggleAction(subscribe, this, progress))
        )
    }

    /**
     * removeObservers(lifecycleOwner) drops every observer registered with that owner on that
     * LiveData, not just the ones this holder added.
     */
    fun unbindObservers(lifecycleOwner: LifecycleOwner, viewModel: PublicationViewModel)
            : Boolean {
        // View type 14 removes the two LiveData observations that bindSubscription adds; view type
        // 15 clears only currentNewspaper; any other type removes nothing and returns false.
        if (itemViewType == 14) {
            viewModel.bookmarkVisible.removeObservers(lifecycleOwner)
            viewModel.canDownload.removeObservers(lifecycleOwner)
            return true
        }
        if (itemViewType == 15) {
            viewModel.currentNewspaper.removeObservers(lifecycleOwner)
            return true
        }
        return false
    }
}
