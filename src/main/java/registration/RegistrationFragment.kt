/*
 * Runs the account-creation dialog. initBinding styles the header, sets up an optional skip
 * button, loads extra layout parameters from raw XML, copies argument flags into the view model
 * and starts collecting registration state. Form callbacks and listeners end in
 * completeRegistration, which uses those flags to pick an exit: refresh dismisses with a result,
 * or the account-created alert is shown. On success, refresh may open email consent, whose
 * onComplete calls back here.
 */
package registration

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.di2.AccountsComponent
import app.di2.AppComponent
import app.articledetails.BaseDialogBindingFragment
import app.authorization.EmailConsentFragment
import app.registration.AuthParameter
import app.registration.RegistrationConfig
import app.context.NavigationRouter
import app.di.AppComponent3
import logging.Logger2
import app.registration.PendingParams
import app.util.DateFormats
import app.support.ViewUtils
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.databinding.CreateAccountBinding
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import kotlinx.coroutines.launch
import org.w3c.dom.Element

/**
 * Registration dialog; extra layout configuration is read from registration_config_base.
 */
class RegistrationFragment : BaseDialogBindingFragment<CreateAccountBinding>(), EmailConsentFragment.ConsentCallback {

    /**
     * Set in onAttach; the lazy viewModels delegate reads it, so any viewModel access before then
     * throws.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    private val pendingParams = PendingParams()
    lateinit var registrationLayouts: SparseArray<AuthParameter>

    val viewModel by viewModels<AccountRegistrar> { viewModelProvider }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> CreateAccountBinding = CreateAccountBinding::inflate

    override fun initBinding(viewBinding: CreateAccountBinding) {
        registrationLayouts = SparseArray()

        // When registering is hidden, finish is called, but the code after this if/else still
        // runs: screen tracking, argument flags and state collection.
        if (viewModel.appConfig.oemBuildParams.hideRegister) {
            finish()
        } else {
            viewModel.analytics.trackRegistrationViewed()
            val root = viewBinding.root
            val title = root.findViewById<View>(R.id.dialog_title)
            ViewUtils.applyTitleStyle(title)
            // The confirm button turns into a full-width "skip" button
            if (viewModel.isFailed || arguments?.getBoolean("show_skip_button", false) == true) {
                root.findViewById<TextView>(R.id.dialog_confirm).apply {
                    text = resources.getText(R.string.onboarding_authorization_skip)
                    (layoutParams as? LinearLayout.LayoutParams)?.let {
                        it.width = LinearLayout.LayoutParams.MATCH_PARENT
                        layoutParams = it
                        gravity = Gravity.END
                    }
                }.setOnClickListener(SkipClickListener(this))
            }

            root.findViewById<ImageButton>(R.id.dialog_close)?.visibility = View.GONE

            root.findViewById<ImageView>(R.id.dialog_back)?.apply {
                setImageResource(R.drawable.ic_arrow_back_white_24dp)
                ViewUtils.applyBackButtonStyle(this)
                setOnClickListener(BackClickListener(this@RegistrationFragment))
            }

            viewBinding.createAccountView.setListener(RegistrationFormListener(this))
            val rootConfig = registrationLayouts
            try {
                val childNodes = RegistrationConfig.loadConfigXml(R.raw.registration_config_base)

                val count = childNodes.length
                // Each child must be an Element. Its layout_id attribute names an id resource, and
                // that resource's integer becomes the key. A repeated id overwrites the earlier
                // entry, and a failure partway keeps the entries already put.
                for (i in 0 until count) {
                    (childNodes.item(i) as Element).let {
                        val layoutId = DateFormats.getResourceId(AppComponent3.current().appContext, "id", it.getAttribute("layout_id"))
                        rootConfig.put(layoutId, AuthParameter(it))
                    }
                }
            } catch (e: Exception) {
                Logger2.tag("RegistrationActivity")
                Logger2.info("no extra registration config")
                Logger2.error(e)
            }

            // When the user is authorized on another host, the message names preferred_service,
            // and AuthorizedAtRunnable is handed to showAlertDialog with it.
            if (arguments?.getBoolean("authorized_on_other_host", false) == true) {
                val message = getString(R.string.authorized_at, arguments?.getString("preferred_service"))
                showAlertDialog("", message, AuthorizedAtRunnable(this))
            }

            viewBinding.createAccountView.findViewById<View>(R.id.user_email)?.requestFocus()
        }

        viewModel.analytics.trackScreenOpened()
        // With no arguments the flags stay as they are; with arguments, a missing key sets its
        // flag false. isCancelled is true only when requestForResult equals 20004; a missing key
        // reads as 0.
        arguments?.apply {
            viewModel.also {
                it.isPending = getBoolean("return_to_payment", false)
                it.isCompleted = getBoolean("navigate_to_trial_dialog", false)
                it.isFailed = getBoolean("show_skip_button", false)
                it.isCancelled = getInt("requestForResult", 0) == 20004
            }
        }

        val registrationState = viewModel.state
        val lifecycleOwner = viewLifecycleOwner
        // The registration's outcome: its error shown, or the new account signed in to.
        lifecycleOwner.lifecycleScope.launch { RegistrationStateCollector(lifecycleOwner, registrationState, this@RegistrationFragment).collectWhenResumed() }
        // This second collector hides the progress dialog on every Failed state while the view is
        // at least STARTED. repeatOnLifecycle restarts it after each stop.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                registrationState.collect {
                    if (it is RegistrationState.Failed) {
                        hideProgressDialog()
                    }
                }
            }
        }
    }

    /**
     * Branches are checked in order, so isCompleted wins. Example: isCompleted false, isPending
     * false, isCancelled true and a successful login give refresh(RESULT_OK, false), so there is
     * no email consent. The account-created alert is shown only when no flag is set and no
     * get_issues_result was passed.
     */
    fun completeRegistration(isLoginSuccessful: Boolean, navigateToTrial: Boolean) {
        val issuesResponse = arguments?.getParcelable<GetIssuesResponse>("get_issues_result")
        hideProgressDialog()

        showKeyboard(false, null)

        routerFragment?.let {
            it.setFragmentResult("registration", bundleOf("registration_result" to isLoginSuccessful))
        }
        val resultCode = if (isLoginSuccessful) Activity.RESULT_OK else Activity.RESULT_CANCELED
        if (viewModel.isCompleted) {
            viewModel.setAction(RegistrationEvent.Dismissed)
            refresh(resultCode, navigateToTrial)
        } else if (viewModel.isPending) {
            refresh(resultCode, navigateToTrial)
        } else if (viewModel.isCancelled) {
            refresh(resultCode, false)
        } else if (issuesResponse != null || viewModel.isFailed) {
            refresh(resultCode, navigateToTrial)
        } else {
            requireActivity().runOnUiThread(AccountCreatedRunnable(this, isLoginSuccessful))
        }
    }

    /**
     * The result intent carries the active service only on RESULT_OK. Email consent opens after
     * the dismissal only when consent is true and the code is RESULT_OK, so
     * refresh(RESULT_CANCELED, true) just dismisses with an empty intent.
     */
    fun refresh(code: Int, consent: Boolean) {
        val success = code == Activity.RESULT_OK

        val intent = Intent()
        if (success) {
            intent.putExtra("extra_created_service", viewModel.serviceManager.getActiveService())
        }

        dismissWithResult(code, intent)

        if (consent && success) {
            AppComponent3.current().getLibraryCache().showEmailConsent(routerFragment, this@RegistrationFragment)
        }
    }

    fun navigateToHome() {
        // The router is looked up before refresh dismisses this dialog. refresh(RESULT_OK, true)
        // may also open email consent.
        val activity = NavigationRouter.RouterLookup.getPrimaryRouterFragment(activity)
        refresh(Activity.RESULT_OK, true)
        // The landing tab maps to a deep-link item, and an unknown value gives null.
        activity?.let { a ->
            val item = when(viewModel.userSettings.getLandingTab()) {
                "LocalStore" -> DeepLinkItem.PublicationsCatalog()
                "MyPublications" -> DeepLinkItem.MyPublications(false)
                "MyLibrary" -> DeepLinkItem.MyLibrary()
                "Newsfeed" -> DeepLinkItem.Newsfeed()
                else -> null
            }

            // A Newsfeed fragment replaces the current one only when the experiment key is in
            // preferences and the tab is Newsfeed; otherwise the main screen opens. The extras
            // passed are null, since a new Intent holds none.
            if (viewModel.userSettings.preferences.contains("landing_tab_experiment_state") &&
                    item is DeepLinkItem.Newsfeed) {
                val cache = AppComponent3.current().getLibraryCache()
                val extras = Intent().extras
                a.replaceFragment(cache.fragmentFactory.createNewsfeedFragment(extras))
            } else {
                AppComponent3.current().getLibraryCache().openMainScreen(a)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before initBinding, which reads viewModel and so needs this factory.
        viewModelProvider = (AccountsComponent.component as AppComponent.AppComponentImpl)
            .moduleProvider.get()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Every view this dialog inflates gets the Theme_Pressreader theme, whatever the host's
        // theme.
        return inflater.cloneInContext(ContextThemeWrapper(requireContext(), R.style.Theme_Pressreader))
    }

    /**
     * Called when email consent finishes; passing consent false stops refresh from opening the
     * consent screen.
     */
    override fun onComplete() {
        refresh(Activity.RESULT_OK, false)
    }
}
