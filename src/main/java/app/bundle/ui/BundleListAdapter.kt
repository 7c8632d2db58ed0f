/*
 * Turns a list of payment options into RecyclerView rows for bundles, single issues, a
 * privacy-policy footer and a restore-purchases link. getItemViewType passes each option's type
 * number to onCreateViewHolder, which inflates the matching cell. onBindViewHolder then picks a
 * branch by the option's subclass, casts the holder to the cell that branch expects, and hands
 * buttons and prices to the injected BundleButtonBinder. Each bundle cell holds a nested
 * publications list. That list's state is saved into stateMap when the cell is recycled and passed
 * back when a row with the same key is bound again. ListAdapter diffing uses
 * PaymentOptionsDiffCallback.
 */
package app.bundle.ui

import android.os.Parcelable
import android.text.Html
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.bundle.BundlePaymentOption
import app.di.AppComponent3
import feedtheme.ClickableLinkMovementMethod
import app.files.formatPriceInDefaultLocale
import androidx.recyclerview.widget.ListAdapter
import android.view.LayoutInflater
import com.google.android.material.button.MaterialButton
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.oem.paymentoptions.view.BundlePaymentOptionsPublicationsView
import com.evsanor.pressreader.android.publications.model.toHubItemViewPublications
import com.evsanor.pressreader.android.view.PRImageView
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import dimens.DeviceUtils
import androidx.core.content.ContextCompat as ColorResources

/**
 * cellBinder supplies the base URL, date format, thumbnail helper, button binding and restore
 * action used when rows are bound.
 */
class BundleListAdapter(val cellBinder: BundleButtonBinder) :
    ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * Saved Parcelable state of each bundle cell's publications list, keyed by the cell's key (a
     * bundle id or a payload). Entries are written in onViewRecycled and read in onBindViewHolder.
     * They are only ever added or overwritten here, so they last as long as the adapter does.
     */
    private val stateMap = mutableMapOf<Any, Parcelable?>()

    override fun getItemViewType(position: Int): Int {
        // Every item must be a BundlePaymentOption or this cast throws. Its type number selects
        // the layout in onCreateViewHolder, so that number must agree with the subclass branch in
        // onBindViewHolder that casts the holder.
        val paymentOption = getItem(position) as BundlePaymentOption<*>
        return paymentOption.type
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val cell = viewHolder as CellViewHolder
        val paymentOption = getItem(position) as BundlePaymentOption<*>
        val stateMap = stateMap
        val binder = cellBinder

        when (paymentOption) {
            is BundlePaymentOption.PricedBundleOption -> {
                val bundlesPricesCells = cell as BundleCell
                // The key is the bundleId of the first item's bundle info, so items must be
                // non-empty or first() throws. onViewRecycled later uses the same key to store the
                // list state.
                bundlesPricesCells.key = paymentOption.items
                    .first()
                    .let { it.first.bundleId }
                // This is null when the key is null or nothing has been saved for it yet;
                // bindItems then gets no state to restore.
                val newspaperState = bundlesPricesCells.key?.let { stateMap[it] }
                val context = cell.itemView.context
                val newspaper = paymentOption.newspapers
                    .first()
                    .let { it.newspaper }
                // The title format receives the first newspaper's title, so newspapers must also
                // be non-empty.
                val title = context.resources.getString(R.string.bundle_title_subscription_title)
                    .format(paymentOption.newspapers.first().newspaper.title)
                bundlesPricesCells.title.text = title
                val period = Newspaper.toPeriod(newspaper.schedule)
                if (period != null) {
                    val subtitle = context.resources.getString(R.string.bundle_title_subscription_subtitle)
                        .format(Newspaper.toPeriod(newspaper.schedule).toString(context))
                    bundlesPricesCells.subtitle.text = subtitle
                } else {
                    bundlesPricesCells.subtitle.text = ""
                }
                val list = bundlesPricesCells.publicationsList
                val newspapers = paymentOption.newspapers
                    .toHubItemViewPublications()
                val baseUrl = binder.baseUrl
                list.bindItems(newspapers, baseUrl, newspaperState)
                val items = paymentOption.items
                // Rebuilds the button row with one button per item, so childCount below equals
                // items.size. For 3 items, buttons 0, 1 and 2 are created, and only button 0 uses
                // the selected layout.
                bundlesPricesCells.addPurchaseButtons(items.size)
                val purchaseButtons = bundlesPricesCells.purchaseButtons
                val childCount = purchaseButtons.childCount
                for (index in 0 until childCount) {
                    val bundle = items[index]
                    // pricePairs is read by the same index as items, so it needs at least as many
                    // entries as there are items.
                    val pricePairs = paymentOption.pricePairs[index]
                    val maxPrice = paymentOption.maxPrice
                    val bundleInfo = bundle.first
                    val iapProduct = bundleInfo.iapProduct
                    // The currency comes from the store product when there is one, otherwise from
                    // the bundle info, and is an empty string when both are null.
                    val currency = iapProduct?.currency ?: bundleInfo.currency.orEmpty()
                    // The savings text is built from this item's price pairs against the
                    // option-wide maxPrice and is passed to the binder along with the button.
                    val htmlText = BundleButtonBinder.savingsText(context, pricePairs, maxPrice, currency)
                    val button = purchaseButtons.getChildAt(index) as MaterialButton

                    binder.bindBundleButton(
                        button,
                        bundle.first,
                        bundle.second,
                        true,
                        htmlText
                    )
                }
            }
            is BundlePaymentOption.BundleOption -> {
                val bundlesPricesCells = cell as BundleCell
                // Unlike the priced branch, the key here is the option's own payload, which is the
                // same value the diff callback compares.
                bundlesPricesCells.key = paymentOption.getPayload()
                val newspaperState = bundlesPricesCells.key?.let { stateMap[it] }
                val context = cell.itemView.context
                val title = context.resources.getString(R.string.bundle_all_you_can_read_title)
                bundlesPricesCells.title.text = title
                val list = bundlesPricesCells.publicationsList
                val subscriptions = paymentOption.newspapers
                    .toHubItemViewPublications()
                val baseUrl = binder.baseUrl
                list.bindItems(subscriptions, baseUrl, newspaperState)
                val items = paymentOption.items
                val pricePairs = paymentOption.pricePairs
                val maxPrice = paymentOption.maxPrice
                // Button creation and pricing for this branch are left to the binder, which
                // receives the whole cell.
                binder.bindBundles(items, pricePairs, maxPrice, bundlesPricesCells, context)
            }
            is BundlePaymentOption.ProductNameOption -> {
                val singleIssueCell = cell as SingleIssueCell
                // The active flag chooses between the latest-issue and this-issue wording.
                val textResId = if (paymentOption.active) {
                    R.string.order_buy_latest_issue
                } else {
                    R.string.order_buy_this_issue
                }
                singleIssueCell.buyTitle.text = singleIssueCell.itemView.context.getString(textResId)
                val catalogIssueInfo = paymentOption.issues
                // When issues is null, only the heading is set; the date, button and thumbnail
                // keep whatever the holder showed before.
                if (catalogIssueInfo != null) {
                    val dateText = binder.dateFormat.format(catalogIssueInfo.getDate())
                    singleIssueCell.date.text = dateText
                    // The first item supplies the amount and currency for both the price label and
                    // the click action, so items must be non-empty here.
                    val iapProduct = paymentOption.items.first()
                    val button = singleIssueCell.purchaseButton
                    button.visibility = 0
                    button.text = formatPriceInDefaultLocale(iapProduct.amount, iapProduct.currency)
                    button.setOnClickListener(ActionClickListener(0, binder, iapProduct))

                    singleIssueCell.date.text = binder.dateFormat.format(catalogIssueInfo.getDate())
                    // The thumbnail is looked up by the issue's cid and date and delivered to the
                    // cell through ImageBitmapSetter.
                    val newspaperInfo = NewspaperInfo.create(catalogIssueInfo.getCid(), catalogIssueInfo.getDate())
                    val imageLoadListener = ImageBitmapSetter(cell)
                    binder.helper.loadThumbnail(singleIssueCell.image, newspaperInfo, imageLoadListener)
                }
            }
            is BundlePaymentOption.BundleListOption -> {
                val bundlesPricesCells = cell as BundleCell
                // The key is the first item's bundleId, and that same first item also provides the
                // title.
                bundlesPricesCells.key = paymentOption.items
                    .first()
                    .let { it.bundleId }
                val newspaperState = bundlesPricesCells.key?.let { stateMap[it] }
                val context = cell.itemView.context
                val title = paymentOption.items
                    .first()
                    .title
                bundlesPricesCells.title.text = title
                val list = bundlesPricesCells.publicationsList
                val subscriptions = paymentOption.newspapers
                    .toHubItemViewPublications()
                val baseUrl = binder.baseUrl
                list.bindItems(subscriptions, baseUrl, newspaperState)
                val items = paymentOption.items
                val pricePairs = paymentOption.pricePairs
                val maxPrice = paymentOption.maxPrice
                binder.bindBundles(items, pricePairs, maxPrice, bundlesPricesCells, context)
            }
            is BundlePaymentOption.NewspaperInfoOption -> {
                val singleIssueCell = cell as SingleIssueCell
                val textResId = if (paymentOption.active) {
                    R.string.order_buy_latest_issue
                } else {
                    R.string.order_buy_this_issue
                }
                singleIssueCell.buyTitle.text = singleIssueCell.itemView.context.getString(textResId)
                val newspaperBundleInfo = paymentOption.items
                    .first()
                val dateText = binder.dateFormat.format(newspaperBundleInfo.date)
                singleIssueCell.date.text = dateText
                val bundle = paymentOption.bundle
                // Passes false and an empty text, where the priced branch passes true and a
                // savings text.
                binder.bindBundleButton(
                    singleIssueCell.purchaseButton,
                    bundle,
                    newspaperBundleInfo,
                    false,
                    ""
                )
                singleIssueCell.date.text = binder.dateFormat.format(newspaperBundleInfo.date)
                val newspaperInfo = NewspaperInfo.create(newspaperBundleInfo.catalogId, newspaperBundleInfo.date)
                // Follows the same thumbnail path as the product branch, but with
                // ThumbnailBitmapSetter as the listener and the catalog id taken from the first
                // item.
                val imageLoadListener = ThumbnailBitmapSetter(cell)
                binder.helper.loadThumbnail(singleIssueCell.image, newspaperInfo, imageLoadListener)
            }
            is BundlePaymentOption.PageOption -> {
                val restorePurchasesCell = cell as RestorePurchasesCell
                // A new listener is set on every bind, replacing the previous one; it forwards the
                // tap to the binder's restore action.
                restorePurchasesCell.restorePurchasesView.setOnClickListener { binder.restorePurchases() }
            }
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        // Types 1 to 3 share the bundle layout and types 4 and 7 share the single-issue layout, so
        // several option kinds reuse one holder class.
        return when (viewType) {
            1, 2, 3 -> {
                val bundlePricesCell = inflater.inflate(
                    R.layout.oem_payment_options_bundle_cell,
                    parent,
                    false
                )
                BundleCell(bundlePricesCell)
            }
            4 -> {
                val bundlePricesCell = inflater.inflate(
                    R.layout.oem_payment_options_single_issue_cell,
                    parent,
                    false
                )
                SingleIssueCell(bundlePricesCell)
            }
            5 -> {
                val bundlePricesCell = inflater.inflate(
                    R.layout.oem_payment_options_privacy_policy,
                    parent,
                    false
                )
                PrivacyPolicyCell(bundlePricesCell)
            }
            6 -> {
                val bundlePricesCell = inflater.inflate(
                    R.layout.oem_payment_options_restore_purchases,
                    parent,
                    false
                )
                RestorePurchasesCell(bundlePricesCell)
            }
            7 -> {
                val bundlePricesCell = inflater.inflate(
                    R.layout.oem_payment_options_single_issue_cell,
                    parent,
                    false
                )
                SingleIssueCell(bundlePricesCell)
            }
            else -> {
                // Any other type gets an empty View wrapped in a plain holder.
                val bundlePricesCell = View(parent.context)
                CellViewHolder(bundlePricesCell)
            }
        }
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        // This mirrors the cast in onBindViewHolder, since every holder created above is a
        // CellViewHolder.
        val cell = viewHolder as CellViewHolder
        super.onViewRecycled(cell)
        if (cell is BundleCell) {
            val key = cell.key
            val bundlesPricesCells = cell.publicationsList

            // A null key stores nothing; otherwise the list state overwrites any earlier entry for
            // that key. The state is read before the list's subscription is cleared.
            if (key != null) {
                stateMap[key] = bundlesPricesCells.recyclerState
            }
            bundlesPricesCells.subscription.clear()
        }
    }

    open class CellViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class BundleCell(view: View) : CellViewHolder(view) {
        /**
         * Set on every bind of a bundle row and read on recycle, so the list state is filed under
         * the right entry.
         */
        var key: Any? = null
        val title: TextView = view.findViewById(com.facebook.core.R.id.title)
        val subtitle: TextView = view.findViewById(R.id.subtitle)
        val publicationsList: BundlePaymentOptionsPublicationsView = view.findViewById(R.id.list)
        val purchaseButtons: LinearLayout = view.findViewById(R.id.purchase_buttons)

        fun addPurchaseButtons(size: Int) {
            val purchaseButtons = purchaseButtons
            // Clearing first keeps a recycled cell from piling up buttons left over from earlier
            // binds.
            purchaseButtons.removeAllViews()
            for (index in 0 until size) {
                val box = if (index == 0) {
                    R.layout.payment_options_button_selected
                } else {
                    R.layout.payment_options_button
                }
                purchaseButtons.addView(
                    LayoutInflater.from(purchaseButtons.context).inflate(box, purchaseButtons, false)
                )
            }
        }
    }

    class PrivacyPolicyCell(view: View) : CellViewHolder(view) {
        /**
         * The footer text is bound once, here, when the holder is created; onBindViewHolder sets
         * nothing on this cell.
         */
        init {
            val text = view.findViewById<TextView>(com.facebook.core.R.id.text)
            val privacyPolicy = AppComponent3.current.appContext.getString(R.string.bundle_footer_text)
            // The string resource is parsed as HTML. Its link spans are then swapped for
            // underline-free spans, and the movement method makes the links respond to taps.
            val spannable = Html.fromHtml(privacyPolicy) as Spannable
            URLSpanNoUnderline.replaceURLSpansWithNoUnderline(spannable)
            text.text = spannable
            text.movementMethod = ClickableLinkMovementMethod()
            text.setLinkTextColor(ColorResources.getColor(view.context, R.color.pressreader_main_green))
        }
    }

    class RestorePurchasesCell(view: View) : CellViewHolder(view) {
        val restorePurchasesView: TextView = view.findViewById(R.id.tv_restore_purchases)
    }

    class SingleIssueCell(view: View) : CellViewHolder(view) {
        val buyTitle: TextView = view.findViewById(R.id.buy_title)
        val image: PRImageView = view.findViewById(com.facebook.login.R.id.image)
        val date: TextView = view.findViewById(R.id.date)
        val purchaseButton: MaterialButton = view.findViewById(R.id.purchase_button)

        init {
            // This setup runs once per created holder rather than per bind, so the phone-only
            // button change holds for every row later bound into it.
            image.setNeedFillVertically(false)
            if (!DeviceUtils.isTablet()) {
                val layoutParams = purchaseButton.layoutParams as RelativeLayout.LayoutParams
                layoutParams.width = 0
                layoutParams.addRule(11)
            }
        }
    }

    companion object {
        /**
         * A single callback instance is shared by every adapter created from this class.
         */
        val diffCallback = PaymentOptionsDiffCallback()
    }

    class PaymentOptionsDiffCallback: DiffUtil.ItemCallback<Any>() {
        /**
         * Two options count as the same row when both the type number and the payload match. For
         * example, two type-1 options with equal payloads are one row whose contents may have
         * changed.
         */
        override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
            oldItem as BundlePaymentOption<*>
            newItem as BundlePaymentOption<*>
            return oldItem.type == newItem.type && oldItem.getPayload() == newItem.getPayload()
        }

        /**
         * Relies on BundlePaymentOption equality; when this returns false, the row is rebound.
         */
        override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
            oldItem as BundlePaymentOption<*>
            newItem as BundlePaymentOption<*>
            return oldItem == newItem
        }

    }
}
