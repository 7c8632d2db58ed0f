/*
 * Forwards banner taps, with their id and url, and banner closes to the BannersView's listener,
 * read on each event; a null listener drops the event.
 */
package com.evsanor.pressreader.android.publications.view

import app.publications.search.HubBannerAdapter

class BannersClickAdapter(
        private val bannersView: BannersView
): HubBannerAdapter.BannerListener {

    override fun onBannerAction(id: String, url: String) {
        bannersView.listener?.run {
            onBannerClick(id, url)
        }
    }

    override fun onBannerClosed() {
        bannersView.listener?.run {
            onBannerDismissed()
        }
    }
}
