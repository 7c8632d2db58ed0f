/*
 * Shows the publications of a payment bundle by reusing the section view's recycler, stretched to
 * full height with side padding from a dimension resource, and by supplying fixed cell width,
 * height and spacing. The section view asks createAdapter for its adapter, which extends the
 * default publications adapter, hides each thumbnail's control panel and replaces the click
 * handling on publication items with the bundle payment listener. The adapter's companion holds
 * one selected index shared by every instance.
 */
package com.evsanor.pressreader.android.oem.paymentoptions.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.ViewGroup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.adapter.HubAdapter
import com.evsanor.pressreader.android.publications.model.HubItemView
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView
import com.evsanor.pressreader.android.v2.thumbnail.view.ThumbnailView
import dimens.DeviceUtils
import app.mylibrary.BookOpenHelper
import ui.payment.BundlePaymentClickListener as PublicationClickListener
import app.publications.search.DefaultPublicationsAdapter

class BundlePaymentOptionsPublicationsView(context: Context, attrs: AttributeSet?) : PublicationsSectionView(context, attrs) {

    init {
        // The height goes onto the recycler's existing params, and the padding call keeps its
        // current top and bottom values while replacing only left and right.
        itemsRecycler.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        val bundlePaymentOptionsPadding =
            context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_padding)

        itemsRecycler.setPadding(
            bundlePaymentOptionsPadding,
            itemsRecycler.paddingTop,
            bundlePaymentOptionsPadding,
            itemsRecycler.paddingBottom
        )
    }

    /**
     * Every bundle adapter gets the in-app review flag as true and the subscription inherited from
     * the section view.
     */
    override fun createAdapter(
        baseUrl: String,
        pageSize: Point,
        mode: NewspaperFilter.FilterMode
    ) =
        BundlePublicationsAdapter(
            baseUrl,
            pageSize,
            true,
            subscription = subscription,
            mode = mode
        )

    /**
     * bookOpenHelper defaults to null and is handed to the base adapter with the other arguments.
     */
    class BundlePublicationsAdapter(
        baseUrl: String,
        pageSize: Point,
        isInAppReviewEnabled: Boolean,
        subscription: io.reactivex.disposables.CompositeDisposable,
        mode: NewspaperFilter.FilterMode,
        bookOpenHelper: BookOpenHelper? = null,
        maxCachedItemsCount: Int = 96,
    ) : DefaultPublicationsAdapter(
        baseUrl,
        pageSize,
        isInAppReviewEnabled,
        subscription,
        mode,
        bookOpenHelper
    ) {
        override fun createThumbnailView(parent: ViewGroup): ThumbnailView =
            super.createThumbnailView(parent).also {
                it.showControlPanel = false
            }

        // The listener is set after the base binding, so for publication items it replaces any
        // click listener the base adapter attached; other item types keep the base behaviour.
        override fun onBindViewHolder(holder: HubAdapter.HubViewHolder, position: Int) {
            super.onBindViewHolder(holder, position)
            if (getItem(position) is HubItemView.Publication) {
                holder.itemView.setOnClickListener(PublicationClickListener())
            }
        }

        companion object {
            /** The publication picked in the bundle's list; shared by all the bundles' lists. */
            @JvmField
            var selectedIndex = -1
        }
    }

    /**
     * The spacing is 12 dp converted to pixels, while the width and height are read as pixel
     * offsets from dimension resources.
     */
    override fun getCellSpacing(): Int =
        DeviceUtils.dpToPx(12)
    override fun getCellWidth(): Int =
            context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_width)
    override fun getCellHeight(): Int =
            context.resources.getDimensionPixelOffset(R.dimen.oem_bundle_payment_options_publication_height)

}
