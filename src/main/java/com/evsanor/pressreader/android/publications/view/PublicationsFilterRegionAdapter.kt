/*
 * Hands a selected region to the PublicationsFilterView listener's onRegionSelected, read on each
 * selection; without a listener the selection is ignored.
 */
package com.evsanor.pressreader.android.publications.view

import app.publications.search.RegionAdapter
import com.evsanor.pressreader.android.publications.model.Region

class PublicationsFilterRegionAdapter(
        private val publicationsFilterView: PublicationsFilterView
): RegionAdapter.RegionListener{
    override fun onRegionSelected(region: Region) {
        publicationsFilterView.listener?.run {
            onRegionSelected(region)
        }
    }
}
