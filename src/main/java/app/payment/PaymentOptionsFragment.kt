/*
 * Shows a dialog that lists the ways to get access to an issue, driven by a PaymentViewModel that
 * is set up from the fragment arguments. onCreateView picks one of two layouts by a boolean
 * resource, then observes two view model streams. The event stream opens dialogs, navigation
 * screens, newspapers or an order. The issue state stream fills the product list through
 * bindProducts once it carries data. Activity results reach the view model by two entry points.
 * onDestroyView releases the trial presenter, the fragment's disposables and the open-issue
 * controller's subscriptions and callbacks.
 */
package app.payment

import io.reactivex.disposables.CompositeDisposable
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.api.ImageUrlRepository
import app.articledetails.BaseDialogFragment
import app.bundle.adapter.BundleIssuesAdapter
import app.catalog.ProductDisplay
import app.context.ActivityResultListener
import app.databinding.PaymentBundleBinding
import app.di.AppComponent3
import app.di4.AppComponent
import app.dialog.input.ErrorDialogHelper
import app.dialog.input.RetryClickListener
import app.gallery.DialogActionListener
import app.gallery.SleepAwareActivity
import app.home2.ActionClickListener
import app.home2.ClickDispatch
import app.iap.IapMapper
import app.mylibrary.DispatchClickListener
import app.mylibrary.OpenIssueController
import app.offers.ProductOffer
import app.purchase.PaymentData
import app.purchase.PaymentViewModel
import app.purchase.PurchaseEvent
import app.purchase.fillOrderHelper
import app.purchase.openAvailableNewspaper
import app.purchase.openDownloadedNewspaper
import app.view.setupRootView
import app.onboarding2.TrialPresenter
import accounts.PaymentAuthorizationHandler
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.view.URLSpanNoUnderline
import feedtheme.ClickableLinkMovementMethod
import dimens.DeviceUtils as Device
import androidx.core.content.ContextCompat as ColorResources
import java.util.Comparator
import ui.decoration.ItemSpacingDecoration
import javax.inject.Inject
import kotlinx.coroutines.cancel

/**
 * Implementing ActivityResultListener gives results a second route in through onActivityResult2,
 * next to the fragment's own onActivityResult. Both hand the same arguments to the view model, so
 * the view model gets each result that reaches the fragment by either route.
 */
open class PaymentOptionsFragment : BaseDialogFragment(), ActivityResultListener {

    /**
     * Both layout branches of onCreateView assign these, so nothing may read them before that
     * method runs. productView sits inside productList and is the container that bindProducts
     * empties and refills.
     */
    private lateinit var productList: ViewGroup
    private lateinit var productView: ViewGroup
    private lateinit var progressBar: ProgressBar
    private lateinit var toolbar: Toolbar
    /**
     * Read from the "get_issues_result" argument. While it is null, no bundles are added, the
     * product title is set to null, and needsSignIn looks up the service with a null name.
     */
    var issuesResponse: GetIssuesResponse? = null
    /**
     * Only the purchase-options layout assigns this. It stays null in the other branch, so the
     * setText in bindProducts does nothing there.
     */
    private var productTitle: TextView? = null
    /**
     * Created on the first StartOrder event and reused for later ones. onDestroyView releases its
     * subscriptions and callback but keeps the instance.
     */
    private var openIssueController: OpenIssueController? = null

    /**
     * Scoped to this fragment. The factory is only requested on first access, which comes in
     * onCreateView after onAttach has injected viewModelProvider.
     */
    val viewModel: PaymentViewModel by viewModels(
        ownerProducer = { this },
        factoryProducer = { viewModelProvider }
    )

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var iapMapper: IapMapper

    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
            viewModel.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection must finish before onCreateView touches viewModel, because the lazy factory
        // lookup reads the lateinit viewModelProvider.
        AppComponent.component.inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A missing arguments bundle becomes an empty one, so initialize always gets a non-null
        // Bundle.
        viewModel.initialize(arguments ?: Bundle())

        val view: View
        // This resource picks the full purchase layout or the layout without payment options,
        // which has only the static access rows.
        if (resources.getBoolean(R.bool.enable_purchase_options)) {
            view = inflater.inflate(R.layout.payment_options, container, false)
            setupToolbar(view, getString(R.string.select_product))

            view.let {
                productTitle = it.findViewById(R.id.product_title)
                productList = it.findViewById(R.id.products_items_view)
                productView = productList.findViewById(R.id.products_view)
                val parentView: ViewGroup = it.findViewById(R.id.products_parent_view)
                progressBar = it.findViewById(R.id.products_loading_view)
                issuesResponse = arguments?.getParcelable("get_issues_result")
            }
        } else {
            view = inflater.inflate(R.layout.payment_options_nopayment, container, false)
            setupToolbar(view, getString(R.string.premium_content))

            view.let {
                productList = it.findViewById(R.id.products_items_view)
                productView = productList.findViewById(R.id.products_view)
                val parentView: ViewGroup = it.findViewById(R.id.products_view)
                issuesResponse = arguments?.getParcelable("get_issues_result")
                // This row is hidden when hotspots are disabled in the app configuration. It is
                // also reconfigured here, because bindProducts does not run until issue data
                // arrives.
                it.findViewById<View>(R.id.product_find_access).apply {
                    val holder = ProductViewHolder(this)
                    holder.logo.visibility = View.VISIBLE
                    holder.description.visibility = View.VISIBLE
                    holder.title.setText(R.string.nearby_gifts)
                    holder.description.setText(R.string.nearby_gifts_description)
                    holder.logo.setImageResource(R.drawable.i_hotspot)
                    holder.logo.setColorFilter(AppComponent3.current().appContext.resources.getColor(R.color.pressreader_main_green))
                    holder.itemView.setOnClickListener(ActionClickListener(1, this@PaymentOptionsFragment))
    
                    val appConfiguration = AppComponent3.current().getAppConfiguration()
                    val hotspotEnabled = appConfiguration.hotspots.enabled
                    visibility = if (hotspotEnabled) View.VISIBLE else View.GONE
                }
                // The sign-in row shows only when needsSignIn is true, so it uses the same rule as
                // setupSignInLink.
                it.findViewById<View>(R.id.product_sign_in).apply {
                    val holder = ProductViewHolder(this)
                    holder.logo.visibility = View.VISIBLE
                    holder.description.visibility = View.VISIBLE
                    holder.title.setText(R.string.sing_in)
                    holder.description.setText(R.string.sing_in_description)
                    holder.logo.setImageResource(R.drawable.ic_user)
                    holder.logo.setColorFilter(AppComponent3.current().appContext.resources.getColor(R.color.pressreader_main_green))
                    holder.itemView.setOnClickListener(MultiClickListener(0, this@PaymentOptionsFragment))
    
                    val needSignInOption = needsSignIn()
                    visibility = if (needSignInOption) View.VISIBLE else View.GONE
                }
            }
        }

        view.setupRootView()
        
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // events are not delivered to views that no longer exist.
        viewModel.events.observe(viewLifecycleOwner, Observer {
            when (it) {
                is PurchaseEvent.SelectService -> if (!isFinishing) {
                    val activity = requireActivity()
                    ErrorDialogHelper.show(
                        activity, it.allServices, ServiceSelectedAction(
                            it
                        )
                    )
                }
                is PurchaseEvent.OpenScreen -> {
                    // Only the register and authorize screens are handled. The request code goes
                    // along so that the result comes back through the activity-result forwarding
                    // to the view model.
                    when (it.screen) {
                        PurchaseEvent.Screen.RegisterAccount -> AppComponent3.current().getNavigationController().showRegistration(dialogRouter, it.args, it.requestCode)
                        PurchaseEvent.Screen.AuthorizeAccount -> AppComponent3.current().getNavigationController().showAuthorization(dialogRouter, it.args, it.requestCode)
                        else -> {}
                    }
                }
                is PurchaseEvent.DownloadAvailableNewspaper -> (activity as SleepAwareActivity?)?.let { activity ->
                    it.openDownloadedNewspaper(activity)
                }
                is PurchaseEvent.OpenAvailableNewspaper -> (activity as SleepAwareActivity?)?.let { activity ->
                    it.openAvailableNewspaper(activity)
                }
                is PurchaseEvent.OpenPaymentConfirmation -> {
                    dialogRouter
                }
                is PurchaseEvent.Finish -> {
                    // Closes the dialog with the code carried by the event and no result data.
                    dismissWithResult(it.code, null)
                }
                is PurchaseEvent.ShowNetworkError -> if (!isFinishing) {
                    val activity = requireActivity()
                    // Retry replays the failed event through NoArgCallbackAction. Cancel hands the
                    // fragment itself to ReloadAction.
                    val retry = NoArgCallbackAction(it)
                    val cancel = ReloadAction(this)

                    AlertDialog.Builder(activity)
                        .setTitle(R.string.error_dialog_title)
                        .setMessage(R.string.error_contacting_server)
                        .setPositiveButton(R.string.btn_retry, RetryClickListener(retry))
                        .setNegativeButton(R.string.btn_cancel, DialogActionListener(3, cancel))
                        .show()
                }
                is PurchaseEvent.StartOrder -> {
                    if (openIssueController == null) {
                        openIssueController = AppComponent3.current().createDeepLinkHandler(activity as SleepAwareActivity?)
                    }
                    openIssueController?.apply {
                        // The callback is replaced on each StartOrder, so the result goes to the
                        // latest order event before fillOrderHelper fills in the controller.
                        purchaseCallback = RequestResultCallback(it)
                        it.fillOrderHelper(this)
                    }
                }
                else -> {}
            }
        })

        viewModel.issueState.observe(viewLifecycleOwner, Observer {
            val data = it.data
            // States that carry no data leave the progress bar and list visibility unchanged. The
            // list is shown and bound only once PaymentData is present.
            if (data != null) {
                progressBar.visibility = View.GONE
                productList.visibility = View.VISIBLE
                bindProducts(data)
            }
        })
        
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        viewModel.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Rebuilds every product section from scratch: bundles go into productView, featured
     * subscriptions go into their own container, then the static rows, the footer and the sign-in
     * link. Subclasses can override it.
     */
    open fun bindProducts(data: PaymentData) {
        val content = requireView()

        productTitle?.setText(issuesResponse?.issueTitle)
        // Clearing first means that repeated issue state emissions replace the bundle rows instead
        // of stacking them.
        productView.removeAllViews()

        addProductBundles()
        addFeaturedProducts(data, content)

        content.findViewById<View>(R.id.product_find_access).apply {
            val holder = ProductViewHolder(this)
            holder.logo.visibility = View.VISIBLE
            holder.title.setText(R.string.product_find_access)
            holder.logo.setImageResource(R.drawable.i_hotspot)
            holder.logo.setColorFilter(AppComponent3.current().appContext.resources.getColor(R.color.pressreader_main_green))
            holder.itemView.setOnClickListener(ClickDispatch(this@PaymentOptionsFragment, 1))
        }

        content.findViewById<TextView>(R.id.product_footer).apply {
            // Html.fromHtml must return a Spannable for this cast. Its URL spans are swapped for
            // ones without underlines, and LinkMovementMethod makes them tappable.
            val footer = Html.fromHtml(AppComponent3.current().appContext.getString(R.string.product_footer)) as Spannable

            URLSpanNoUnderline.replaceURLSpansWithNoUnderline(footer)
            text = footer
            movementMethod = LinkMovementMethod.getInstance()
            setLinkTextColor(ColorResources.getColor(requireContext(), R.color.pressreader_main_green))
        }

        val appConfiguration = AppComponent3.current().getAppConfiguration()
        val hotspotEnabled = appConfiguration.hotspots.enabled
        // The row is hidden when hotspots are disabled in the app configuration. The same flag
        // also controls the access row in onCreateView.
        content.findViewById<View>(R.id.product_find_access_layout).visibility = if (hotspotEnabled) View.VISIBLE else View.GONE

        setupSignInLink(content)
    }

    /**
     * Shows or hides the sign-in container by needsSignIn. Link taps go to
     * PaymentAuthorizationHandler through ClickableLinkMovementMethod, not through the default
     * link handling.
     */
    fun setupSignInLink(view: View) {
        val needSignIn = needsSignIn()
        view.findViewById<View>(R.id.product_sign_in_container).visibility = if (needSignIn) View.VISIBLE else View.GONE

        view.findViewById<TextView>(R.id.product_sign_in).apply {
            val signIn: Spannable = Html.fromHtml(AppComponent3.current().appContext.getString(R.string.sign_in_now)) as Spannable
            URLSpanNoUnderline.replaceURLSpansWithNoUnderline(signIn)

            text = signIn
            val handler = PaymentAuthorizationHandler(this@PaymentOptionsFragment)
            movementMethod = ClickableLinkMovementMethod().apply { linkListener = handler }
            setLinkTextColor(ColorResources.getColor(requireContext(), R.color.pressreader_main_green))
        }
    }

    /**
     * Returns true only when the service is a device account, or no service was found, and the
     * configuration forbids continuing without authorization. For example, with no service found
     * and canContinueWithoutAuthorization false, the result is true. With that flag true, the
     * result is always false.
     */
    fun needsSignIn(): Boolean {
        val account = AppComponent3.current().getAppConfiguration().account
        val canContinueWithoutAuthorization = account.canContinueWithoutAuthorization
        val services: ServiceCache = AppComponent3.current().getServiceManager()

        // The name is null when issuesResponse or its service is null. Which service comes back in
        // that case is up to getServiceOrDefault.
        val service = services.getServiceOrDefault(issuesResponse?.service?.getName())
        val isDeviceAccount = service == null || service.isDeviceAccount
        return isDeviceAccount && !canContinueWithoutAuthorization
    }

    /**
     * The layout must contain a toolbar and a dialog_title TextView. The close icon is optional,
     * and when it is missing no close listener is set.
     */
    fun setupToolbar(view: View, title: String) {
        toolbar = view.findViewById<View>(R.id.toolbar) as Toolbar
        view.findViewById<View>(R.id.dialog_title).let {
            (it as TextView).text = title
        }
        toolbar.findViewById<ImageView>(R.id.dialog_close)?.apply {
            this.setImageResource(R.drawable.ic_close)
            setOnClickListener(DownloadClickListener(0, this@PaymentOptionsFragment))
        }
    }

    fun addFeaturedProducts(data: PaymentData, content: View) {
        // Returns early when the layout has no featured_products container, as in the layout
        // without payment options.
        val featuredProducts = content.findViewById<ViewGroup?>(R.id.featured_products) ?: return
        featuredProducts.removeAllViews()


        for (subscription in data.subscriptionItems) {
            // productView is the parent here only to supply layout params. The item goes into
            // featuredProducts with fresh LinearLayout params and a 10dp bottom margin.
            val item = LayoutInflater.from(productView.context).inflate(R.layout.payment_product_info, productView, false)
            val listener = DispatchClickListener(1, this, subscription)

            with(ProductViewHolder(item)) {
                title.text = subscription.title
                description.setText(R.string.product_unlimited_issues)
                price.text = subscription.price
                description.visibility = View.VISIBLE
                price.visibility = View.VISIBLE

                // For trial-eligible subscriptions, both promo templates are filled from the
                // subscription, the price is hidden, and the subscribe button shares the row's
                // click listener.
                if (subscription.isTrialEligible()) {
                    val promoText = item.resources.getString(R.string.pressreader_7day_trial_2018_list_description)
                    val filledOutPromoText = subscription.fillTemplate(promoText)
                    item.findViewById<TextView>(R.id.promo_description).apply {
                        text = filledOutPromoText
                        visibility = View.VISIBLE
                    }

                    val datePromoText = item.resources.getString(R.string.pressreader_7day_trial_2018_list_description_date_price)
                    val filledOutDatePromoText = subscription.fillTemplate(datePromoText)
                    item.findViewById<TextView>(R.id.promo_description_date_price).apply {
                        text = filledOutDatePromoText
                        visibility = View.VISIBLE
                    }


                    price.visibility = View.GONE

                    item.findViewById<View>(R.id.promo_subscribe).apply {
                        visibility = View.VISIBLE
                        setOnClickListener(listener)
                    }
                }
                itemView.setOnClickListener(listener)
            }

            featuredProducts.addView(item, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = Device.dpToPx(10)
            })
        }
    }

    /**
     * Sorts the products newest first, then appends one row per product to productView in that
     * order. Products with issues get a bundle card with a horizontal issue list. The rest get a
     * plain product row.
     */
    fun addProductBundles() {

        issuesResponse?.iapProducts?.let {
            it.sortedWith(ProductComparator())
        }?.let { products: List<IapProduct?> ->
            if (products.isNotEmpty()) {
                var view: View?
                for (product in products) {
                    // Every entry in iapProducts must be non-null; the !! throws on a null entry.
                    if (product!!.issues.isNotEmpty()) {
                        view = LayoutInflater.from(productView.context).inflate(R.layout.payment_product_bundle, productView, false)
                        with(PaymentBundleBinding.bind(view)) {
                            val productDisplay: ProductDisplay? = product.selectedProduct?.let {
                                iapMapper.map(it)
                            }

                            tvTitle.text = productDisplay?.title
                            tvDescription.text = productDisplay?.description
                            tvPaymentInfo.text = productDisplay?.paymentInfo

                            // The side padding spaces the issue thumbnails, and the item width
                            // sets the size of each cover in BundleIssuesAdapter.
                            val sidePadding = resources.getDimensionPixelOffset(R.dimen.publications_edge_padding)
                            val itemDimension = resources.getDimensionPixelOffset(R.dimen.bundle_payment_options_publication_width)

                            btnSubscribe.text = productDisplay?.buttonText
                            rvIssues.addItemDecoration(ItemSpacingDecoration(sidePadding))
                            // The thumbnail URLs are resolved synchronously with blockingGet
                            // before the adapter is built.
                            rvIssues.adapter = BundleIssuesAdapter(requireContext(), product.issues, ImageUrlRepository.getThumbnailUrls(issuesResponse?.service).blockingGet(), itemDimension)

                            btnSubscribe.setOnClickListener(ProductPurchaseClickListener(this@PaymentOptionsFragment, product))
                        }
                    } else {
                        view = LayoutInflater.from(productView.context).inflate(R.layout.payment_product_info, productView, false)
                        val thumbnailListener = ProductThumbnailClickListener(0, this@PaymentOptionsFragment, product)

                        with(ProductViewHolder(view)) {
                            (root.layoutParams as LinearLayout.LayoutParams).setMargins(0, (10 * Device.density).toInt(), 0, 0)
                            title.setText(R.string.product_buy_with_play)
                            description.text = product.title
                            price.text = product.price
                            description.visibility = View.VISIBLE
                            logo.visibility = View.VISIBLE
                            price.visibility = View.VISIBLE
                            itemView.setOnClickListener(thumbnailListener)

                        }

                    }
                    productView.addView(view)
                }
            }

        }
    }

    // Orders products by date, newest first.
    private class ProductComparator : Comparator<IapProduct?> {
        /**
         * The arguments are swapped to get descending order: dates 1 and 2 give compareValues(2,
         * 1) > 0, so the older product sorts after. compareValues treats a null date as smallest,
         * so products without dates end up last. Null products throw.
         */
        override fun compare(c1: IapProduct?, c2: IapProduct?): Int {
            return compareValues(c2!!.date, c1!!.date)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The presenter is released and dropped so a recreated view starts without it.
        trialPresenter?.release()
        trialPresenter = null
        // clear disposes the current subscriptions but keeps the container usable, which matters
        // because the fragment can create its view again.
        disposables.clear()

        openIssueController?.apply {
            // Disposing the page-load subscription stops a deferred open of an order once the view
            // is gone.
            subscription?.dispose()
            // Dropping the callback stops purchase results from reaching this fragment's destroyed
            // view.
            purchaseCallback = null

            // Clears the pending open-book request's subscriptions and drops its waiting callback.
            openBookRequest?.run {
                disposables.clear()
                if (pendingCallback != null) {
                    pendingCallback = null
                }
            }

            disposables?.dispose()
            dismissProgress()
        }
    }

    /**
     * Subscriptions owned by the fragment. They are cleared, not disposed, in onDestroyView so
     * that later views can still add to them.
     */
    val disposables = CompositeDisposable()

    var selectedPlan: ProductOffer? = null

    /**
     * Released and set to null in onDestroyView.
     */
    var trialPresenter: TrialPresenter? = null

    /**
     * Used outside any RecyclerView as a lookup of four child views. Every layout passed in must
     * contain all four ids, or the non-null properties throw while the holder is being built.
     */
    class ProductViewHolder(val root: View) : RecyclerView.ViewHolder(root) {
        val title: TextView = root.findViewById(R.id.product_title)
        val description: TextView = root.findViewById(R.id.product_description)
        val price: TextView = root.findViewById(R.id.product_price)
        val logo: ImageView = root.findViewById(R.id.product_logo)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
