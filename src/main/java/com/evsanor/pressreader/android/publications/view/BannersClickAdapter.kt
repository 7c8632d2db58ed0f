package com.evsanor.pressreader.android.publications.view

import app.publications.search.BannersAdapter

/**
 * Passes banner clicks and closing to the BannersView listener; nothing happens if no listener is
 * set.
 */
class BannersClickAdapter(
        private val bannersView: BannersView
): BannersAdapter.BannersClickListener {

    override fun onBannerClick(id: String, url: String) {
        bannersView.listener?.run {
            onBannerClick(id, url)
        }
    }

    override fun onBannersClosed() {
        bannersView.listener?.run {
            onBannerDismissed()
        }
    }
}
