/*
 * Shows the bundle payment options in a dialog. onViewCreated reads the arguments into
 * BundlePaymentOptions, hands them to the view model, refreshes it and then observes its live
 * data. Item lists go to BundleListResultHandler, messages redraw the list, the loading flag
 * toggles the status view, and purchase state opens or closes a progress dialog. Events go to
 * PurchaseEventHandler, and activity results are passed on to the view model. onAttach must inject
 * the fields before viewModel is first read, because the view model is built with the injected
 * factory.
 */
package app.bundles.payment

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.setFragmentResultListener
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articledetails.BaseDialogFragment
import app.issues2.BundlePurchaseViewModel
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.view.LoadingStatusView
import app.settings3.AppConfig
import app.di3.AppInitializer
import javax.inject.Inject
import app.context.ActivityResultListener
import app.context.NavigationRouter
import app.mylibrary.OpenIssueController as OrderRequest
import app.mylibrary.OpenNewspaperHelper as PendingOrders
import app.purchase.PurchaseEvent
import app.core.EmptyBitMatrix

/**
 * A fragment with all available bundles, newspaper purchase options for bundle
 * or newspaper can be started with specific BundlePaymentOptions
 */
class BundlePaymentOptionsFragment : BaseDialogFragment(), ActivityResultListener {

	/**
	 * This is built lazily on first access with viewModelProvider, so it can only be read after
	 * onAttach has injected that factory.
	 */
	val viewModel: BundlePurchaseViewModel by viewModels { viewModelProvider }

	@Inject
	lateinit var viewModelProvider: ViewModelProvider.Factory

	@Inject
	lateinit var appConfiguration: AppConfig

	@Inject
	lateinit var navigationController: NavigationRouter

	var optionsList: RecyclerView? = null
	var loadingStatusView: LoadingStatusView? = null
	var signInView: TextView? = null
	/**
	 * RequestCallback sets this back to null once the order's result arrives.
	 */
	var pendingRequest: OrderRequest? = null

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// If no application component exists, nothing is injected and the lateinit fields stay
		// uninitialized.
		AppInitializer.instance?.appComponent?.let {
			it.inject(this)
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.bundles_payment_options, container, false)
	}

	override fun onDestroyView() {
		super.onDestroyView()
		// This runs each time the view is destroyed, not only when the fragment goes away.
		PendingOrders.cancelAll()
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		signInView = view.findViewById(R.id.oem_bundles_payment_options_sign_in)
		loadingStatusView = view.findViewById(R.id.oem_bundles_payment_options_loading_status_view)
		optionsList = view.findViewById<RecyclerView>(R.id.oem_bundles_payment_options_list)?.also {
			val context = view.context
			it.layoutManager = LinearLayoutManager(context)
		}
		// The close button dismisses the dialog, sign-in with type 0 calls signIn, and the status
		// view button with type 0 resets cached results.
		view.findViewById<View>(R.id.oem_bundles_payment_options_close).setOnClickListener(ClickHandler(this))
		signInView?.setOnClickListener(OptionClickListener(0, this))
		loadingStatusView?.button?.setOnClickListener(ActionClickListener(0, this))

		// If there are no arguments, an empty Bundle is used, so every lookup below gets its
		// default: null for the response and cids, and false for both flags.
		val arguments = arguments ?: Bundle()
		viewModel.initialize(arguments)

		val getIssuesResponse: GetIssuesResponse? = arguments.getParcelable("get_issues_result")
		// The ArrayList is copied into a List, and the value stays null when the key is absent.
		val cids: List<String>? = arguments.getStringArrayList("cids")?.let {
			it.toList()
		}
		val notAllowBuyingSingleIssue = arguments.getBoolean("not_allow_buying_single_issue", false)
		val showSingleIssueAsLatest = arguments.getBoolean("show_single_issue_as_latest")
		val paymentOptions =
			BundlePurchaseViewModel.BundlePaymentOptions(getIssuesResponse, cids, notAllowBuyingSingleIssue, showSingleIssueAsLatest)
		viewModel.paymentOptions = paymentOptions
		viewModel.refresh()

		// Each emitted item list gets a new BundleListResultHandler.
		viewModel.itemsLiveData.observe(viewLifecycleOwner) { BundleListResultHandler(this).invoke(it) }
		viewModel.messageLiveData.observe(viewLifecycleOwner) {
			// A message only redraws the whole list, and nothing happens if no adapter is set yet.
			optionsList?.adapter?.notifyDataSetChanged()
		}
		viewModel.loading.observe(viewLifecycleOwner) { isProcessed ->
			loadingStatusView?.isVisible = isProcessed
		}

		// This is local to this view creation and captured by the observer, so a recreated view
		// starts with no dialog.
		var progressDialog: ProgressDialog? = null
		viewModel.purchaseState.observe(viewLifecycleOwner) { state ->
			val isProcessing = state === EmptyBitMatrix.EMPTY
			if (isProcessing) {
				// A dialog opens only while the fragment is resumed and none is showing, so
				// repeated processing states don't stack dialogs.
				if (isResumed && progressDialog == null) {
					progressDialog = ProgressDialog.show(context, null, getString(R.string.msg_requesting_purchase), true, true)
					// If the user dismisses the dialog, the reference is cleared so a later
					// processing state can open a new one.
					progressDialog?.setOnDismissListener { progressDialog = null }
				}
			} else {
				progressDialog?.apply {
					// The listener is removed before dismissing, and the reference is then cleared
					// directly.
					setOnDismissListener(null)
					dismiss()
				}

				progressDialog = null
			}
		}

		viewModel.events.observe(viewLifecycleOwner) {
			// Every event, StartOrder included, goes to the screen's purchase event handler.
			PurchaseEventHandler(this).invoke(it)
		}
	}

	// Opens account authorization and returns to the payment options afterwards
	fun signIn() {
		val bundle = Bundle()
		bundle.putBoolean("return_to_payment", true)
		// This is posted to the view model as an OpenScreen event with request id 2002.
		viewModel.postEvent(PurchaseEvent.OpenScreen(PurchaseEvent.Screen.AuthorizeAccount, bundle, 2002))
	}

	private class ClickHandler(private val owner: BundlePaymentOptionsFragment) : View.OnClickListener {
		override fun onClick(view: View?) {
			owner.dismiss()
		}
	}

	override fun onActivityResult2(requestId: Int, resultCode: Int, data: Intent?) {
		// The request id, result code and data are passed on unchanged.
		viewModel.onActivityResult(requestId, resultCode, data)
	}

	companion object {

		/**
		 * When registration is disabled, action runs at once. Otherwise action runs only if the
		 * "registration" result carries registration_result set to true. If dialogRouter is null,
		 * no listener is set and action does not run on that path.
		 */
		fun runAfterRegistration(fragment: BundlePaymentOptionsFragment, action: () -> Unit) {
			val config = fragment.appConfiguration
			if (config.appBuild.registrationEnabled) {
				fragment.dialogRouter?.let { router ->
					router.setFragmentResultListener("registration") { key, bundle ->
						if (bundle.getBoolean("registration_result")) {
							action()
						}
					}
				}

				// The listener is registered above, before registration is shown.
				fragment.navigationController.showRegistration(fragment.dialogRouter, null, -1)
			} else {
				action()
			}
		}
	}
}
