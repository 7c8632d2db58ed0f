/*
 * Builds one card per hub banner for a RecyclerView, choosing the layout by the banner's runtime
 * subtype: a location-services promo, a strip of book covers, or a remotely defined banner with
 * title, text and image. Every position is its own view type, so onCreateViewHolder looks the
 * banner up by viewType and does all inflating, sizing, image loading and click wiring there.
 * Clicks go to LocationPermissionClickListener, ActionClickListener or ClickAction, which reach
 * back into this adapter for listener and analytics. calculateBannerWidth gives the shared card
 * width; trial and onboarding banners are rejected with an exception.
 */
package app.publications.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import analytics3.CompositeAnalyticsTracker
import app.books2.Book
import androidx.core.content.ContextCompat
import dimens.DeviceUtils
import app.di.AppComponent3
import app.image3.TopCropInsideTransformation
import app.image3.TopCropTransformation
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import theme.NightModeUtils
import app.ui.click.ActionClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.HubItem

class HubBannerAdapter(val banners: List<HubItem>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the host after construction; banner actions from ClickAction are dropped while it is
     * null.
     */
    var listener: BannerListener? = null
    /**
     * Resolved once when the adapter is created; LocationPermissionClickListener reports card
     * actions through it.
     */
    val analytics: CompositeAnalyticsTracker = AppComponent3.current().eventStorage

    /**
     * Returning the position gives every item its own view type, so onCreateViewHolder receives
     * the index and no holder is reused for a different banner; for three banners the types are 0,
     * 1 and 2.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType equals the adapter position, as returned by getItemViewType.
        val banner: Any = banners[viewType]
        var view: View?
        if (banner is HubItem.TrialBanner) {
            failMissingPresenter(1)
        } else {
            if (banner is HubItem.OpenOnboardingBanner) {
                failMissingPresenter(2)
            }
            // view starts as null so that a banner matching none of the branches below reaches the
            // exception at the end.
            view = null
        }

        // Location-services promo: fixed texts and image, a tinted text panel, and a click that
        // asks for fine location access.
        if (banner is HubItem.GiftBanner) {
            val inflater = LayoutInflater.from(parent.context)
            val context = parent.context
            val inflate: View =
                inflater.inflate(R.layout.promo_banner_card, parent, false)
            val llTextContainer = inflate.findViewById<View>(R.id.llTextContainer)
            val titleTextView = inflate.findViewById<TextView>(R.id.titleTextView)
            val descriptionTextView =
                inflate.findViewById<TextView>(R.id.descriptionTextView)
            val backgroundImage = inflate.findViewById<ImageView>(R.id.backgroundImage)
            val cardRootConstraintLayout =
                inflate.findViewById<ConstraintLayout>(R.id.cardRootConstraintLayout)
            val textContainerContext = llTextContainer.context
            // Night mode puts the overlay color behind the text and day mode the secondary
            // variant; remote banners below make the same choice.
            val backgroundColor = if (NightModeUtils.isNightMode(textContainerContext)) {
                R.color.colorOverlays
            } else {
                R.color.colorSecondaryVariant
            }
            llTextContainer.setBackgroundColor(ContextCompat.getColor(textContainerContext, backgroundColor))

            titleTextView.setText(R.string.hotspot_complementary_reading)
            descriptionTextView.setText(R.string.hotspot_enable_location)
            backgroundImage.setImageResource(R.drawable.location_services_img)
            // Inside a ListView the card fills the width and wraps its height (-1 and -2 are
            // MATCH_PARENT and WRAP_CONTENT); elsewhere it gets the computed banner width and the
            // fixed promo height.
            val layoutParams = if (parent is ListView) {
                FrameLayout.LayoutParams(-1, -2)
            } else {
                val calculateBannerWidth =
                    calculateBannerWidth(context)
                val dimensionPixelOffset =
                    context.resources.getDimensionPixelOffset(R.dimen.publication_promo_banner_height)
                FrameLayout.LayoutParams(calculateBannerWidth, dimensionPixelOffset)
            }

            cardRootConstraintLayout.setLayoutParams(layoutParams)
            inflate.setOnClickListener(
                LocationPermissionClickListener(parent, this)
            )
            view = inflate
        } else if (banner is HubItem.BooksBanner) {
            val booksForBanner: List<Book> = banner.booksForBanner
            val inflate: View = LayoutInflater.from(parent.context).inflate(R.layout.books_promo_banner, parent, false)
            val booksCardRootRelativeLayout =
                inflate.findViewById<ConstraintLayout>(R.id.booksCardRootRelativeLayout)
            val calculateBannerWidth =
                calculateBannerWidth(parent.context)
            val dimensionPixelOffset2 =
                parent.context.resources.getDimensionPixelOffset(R.dimen.publication_promo_banner_height)
            val layoutParams2 =
                FrameLayout.LayoutParams(calculateBannerWidth, dimensionPixelOffset2)
            booksCardRootRelativeLayout.layoutParams = layoutParams2
            val listOf: List<ImageView> = kotlin.collections.listOf(
                inflate.findViewById<ImageView>(R.id.imageView),
                inflate.findViewById<ImageView>(R.id.imageView2),
                inflate.findViewById<ImageView>(R.id.imageView3),
                inflate.findViewById<ImageView>(R.id.imageView4)
            )

            // All four slots are hidden first (8 is View.GONE); only slots that receive a cover
            // are shown again below, so on phones the fourth slot stays hidden.
            val iter: Iterator<Any> = listOf.iterator()
            while (iter.hasNext()) {
                ((iter.next()) as ImageView).setVisibility(8)
            }

            // Tablets show four covers, other devices three.
            val thumbnailCount = if (DeviceUtils.isTablet()) 4 else 3
            val thumbnailWidth =
                parent.context.resources.getDimensionPixelOffset(R.dimen.publications_promo_banner_book_thumbnail_width)
            var horizontalPadding =
                parent.context.resources.getDimensionPixelOffset(R.dimen.publication_promo_banner_book_horizontal_padding) * 2
            // How far each cover must slide over the previous one so that thumbnailCount covers
            // fit in the card width minus padding on both sides, shared over the gaps, using
            // integer division. Example: three 100 px covers, a 280 px card and 20 px padding per
            // side give (300 - 240) / 2 = 30.
            val overlap =
                ((thumbnailWidth * thumbnailCount) - (booksCardRootRelativeLayout.layoutParams.width - horizontalPadding)) / (thumbnailCount - 1)
            for (i in 0 until thumbnailCount) {
                // The first cover keeps its margin; each later one gets the negative overlap as
                // its start margin.
                if (i > 0) {
                    val layoutParams3: Any =
                        listOf[i].getLayoutParams()
                    (layoutParams3 as ConstraintLayout.LayoutParams).marginStart = (overlap * -1)

                }
                val cornerRadius =
                    parent.context.resources.getDimensionPixelOffset(R.dimen.publications_cell_corner_radius)
                        .toFloat()
                // Slots past the end of booksForBanner stay hidden; view is assigned in both
                // branches, so it is non-null once the loop has run.
                if (i < booksForBanner.size) {
                    (Glide.with(parent.context)
                        .load(booksForBanner[i].getPreviewUrl())
                        .transform(
                            TopCropInsideTransformation(),
                            RoundedCorners(cornerRadius.toInt())
                        ) as RequestBuilder<*>)
                        .into(listOf[i])
                    view = inflate
                    listOf[i].setVisibility(View.VISIBLE)
                } else {
                    view = inflate
                }
            }


            // The loop runs three or four times and sets view on each pass, so the non-null
            // assertion holds here.
            view!!.setOnClickListener(ActionClickListener(1, this))
        } else if (banner is HubItem.BrazeBanner) {
            val brazeBanner = banner
            val inflate: View =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_braze_banner, parent, false)
            val root = inflate.findViewById<ViewGroup>(R.id.root)
            val bannerWidth = calculateBannerWidth(parent.context)
            val bannerHeight = parent.context.resources.getDimensionPixelOffset(R.dimen.publication_promo_banner_height)
            root.setLayoutParams(FrameLayout.LayoutParams(bannerWidth, bannerHeight))
            val llTextContainer = inflate.findViewById<View>(R.id.llTextContainer)
            val tvTitle = inflate.findViewById<TextView>(R.id.tvTitle)
            val tvDescription = inflate.findViewById<TextView>(R.id.tvDescription)
            val ivBanner = inflate.findViewById<ImageView>(R.id.ivBanner)
            val textContainerContext = llTextContainer.context
            val backgroundColor = if (NightModeUtils.isNightMode(textContainerContext)) {
                R.color.colorOverlays
            } else {
                R.color.colorSecondaryVariant
            }
            llTextContainer.setBackgroundColor(ContextCompat.getColor(textContainerContext, backgroundColor))
            tvTitle.setText(brazeBanner.title)
            tvDescription.setText(brazeBanner.description)
            // An empty imageUrl skips loading and leaves the ImageView as inflated.
            if (brazeBanner.imageUrl.length > 0) {
                (Glide.with(parent.context)
                    .load(brazeBanner.imageUrl)
                    .transform(TopCropTransformation()) as RequestBuilder<*>)
                    .into(ivBanner)
            }

            val actionUrl = brazeBanner.actionUrl
            // Without an action URL the card is not clickable; with one, ClickAction type 0
            // forwards the banner id and URL to listener.onBannerAction.
            if (actionUrl != null) {
                inflate.setOnClickListener(ClickAction(this, brazeBanner, actionUrl, 0))
            }
            view = inflate
        } else {
            view = null
        }
        // Reached for any HubItem subtype other than the three handled above; the message names
        // the runtime class.
        if (view == null) {
            throw IllegalArgumentException("Unknown banner: " + banner.javaClass)
        }
        return BannerViewHolder(view)
    }

    override fun getItemCount(): Int = banners.size

    /**
     * The cast only checks the holder type; content was fixed in onCreateViewHolder, which works
     * because each position has its own view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        holder as BannerViewHolder
    }

    class BannerViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView)

    companion object {
    @JvmStatic
    fun failMissingPresenter(type: Int): Nothing {
        when (type) {
            1 -> {
                AppComponent3.current()
            }
            2 -> {
                AppComponent3.current()
            }
            else -> {
                AppComponent3.current()
            }
        }
        throw IllegalArgumentException("BannerPresenter is null")
    }

    @JvmStatic
    fun calculateBannerWidth(context: Context?): Int {
        val point = DeviceUtils.getScreenSize(context)
        // Using the shorter screen side keeps the result the same in portrait and landscape.
        val min = Math.min(point.x, point.y)
        val dimensionPixelOffset = context!!.resources.getDimensionPixelOffset(
            R.dimen.publications_publication_cell_width
        )
        val dimensionPixelOffset2 =
            context.resources.getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing)
        val i = dimensionPixelOffset * 2
        return if (DeviceUtils.isTablet()) {
            i + dimensionPixelOffset2
        } else Math.min(i, min - dimensionPixelOffset2 * 4) + dimensionPixelOffset2
    }
}

    /**
     * Implemented by the hosting screen; onBannerAction receives the banner id and its action URL
     * from ClickAction.
     */
    interface BannerListener {
        fun onBannerClosed()

        fun onBannerAction(id: String, url: String)

        /** The books promo banner was tapped (its Proceed). */
        fun onProceed() {}
    }
}
