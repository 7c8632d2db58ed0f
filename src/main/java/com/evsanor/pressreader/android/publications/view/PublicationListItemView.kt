/*
 * Renders a publication as a full-width list row on top of ThumbnailView, using the list-item
 * layout. bind fills the thumbnail, ribbon, title, an optional issue date, the smart-layout icon
 * and the download progress from one NewspaperListItem. It then wires a primary click on the whole
 * row and a secondary click on the title and date.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.view.isVisible
import app.dialogs.NewspaperListItem
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.publications.ui3.PublicationItemPrimaryClickListener
import app.publications.ui3.PublicationItemSecondaryClickListener
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.v2.thumbnail.view.DownloadProgressView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView

open class PublicationListItemView(
    context: Context,
    attrs: AttributeSet?,
) : ThumbnailView(context, attrs) {

    override fun checkExplicitSize() {
        // After the parent's sizing check, the layout params are replaced so the row fills the
        // parent's width and is as tall as its content.
        super.checkExplicitSize()
        layoutParams = FrameLayout.LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT)
    }

    override fun bind(model: NewspaperListItem) {
        // Reset first so a re-bound row starts from an empty thumbnail before the new one loads.
        resetThumbnail()
        loadThumbnail(model)
        updateRibbon(model)
        findViewById<TextView>(R.id.title).text = model.titleLazy.value
        val isNewspaper = model.newspaper is Newspaper
        // Items whose newspaper is a Newspaper hide the date; all others show the formatted issue
        // date.
        if (isNewspaper) {
            findViewById<TextView>(R.id.date).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.date).visibility = View.VISIBLE
            findViewById<TextView>(R.id.date).text = model.formatIssueDate(context)
        }
        findViewById<View>(R.id.smart_layout_icon).isVisible = model.isSmartEnabled

        findViewById<DownloadProgressView>(R.id.download_progress).apply {
            // The progress view is shown for every item; what it displays depends on the action
            // returned by createAction.
            isVisible = true
            bind(model.createAction())
        }

        val publicationItem = model
        val listener = PublicationItemPrimaryClickListener(publicationItem, this)
        setOnClickListener(listener)
        val secondaryListener = PublicationItemSecondaryClickListener(publicationItem, this)
        findViewById<TextView>(R.id.title).setOnClickListener(secondaryListener)
        findViewById<TextView>(R.id.date).setOnClickListener(secondaryListener)
    }

    override val layoutId: Int get() {
        return R.layout.publication_list_item_view
    }
}
