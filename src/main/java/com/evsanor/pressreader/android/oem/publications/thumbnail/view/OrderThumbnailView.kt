/*
 * Thumbnail variant that first does the base binding, then binds the download progress view to an
 * action created from the item, hides the control panel and makes the whole thumbnail clickable
 * through a listener built from the item and this view.
 */
package com.evsanor.pressreader.android.oem.publications.thumbnail.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import app.dialogs.NewspaperListItem
import order.ThumbnailClickListener

class OrderThumbnailView(context: Context, attrs: AttributeSet?) : ThumbnailView(context, attrs) {

    override fun bind(model: NewspaperListItem) {
        super.bind(model)
        val action = model.createAction()
        findViewById<DownloadProgressView>(R.id.download_progress).bind(action)
        findViewById<View>(R.id.control_panel).visibility = View.GONE
        setOnClickListener(ThumbnailClickListener(model, this))
    }
}
