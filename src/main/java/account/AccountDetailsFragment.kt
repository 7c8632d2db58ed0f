/*
 * Drives the account details screen. It reads the target service from its arguments and folds
 * configuration flags and service fields into one ProfileState on the SocialLinkViewModel. Each
 * tap becomes a SocialLinkAction sent to that model. State and one-off effects come back through
 * two observers started on the view lifecycle, each handed this fragment. onAttach must run before
 * the view model is first read, because it fills the factory that the lazy viewModels delegate
 * uses. Activity and dialog results return to the model, mostly as Refresh actions.
 */
package account

import accounts.AccountsFragment
import accounts.ScreenEvent
import accountsmenu.AccountsMenuFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import avatar.AvatarHost
import app.articledetails.BaseBindingFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.databinding.AccountDetailsBinding
import ui.binding.AccountLineBinding
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView
import com.evsanor.pressreader.android.core.Service
import app.di2.AccountsComponent
import app.di2.AppComponent
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.purchase.mapping.SubscriptionViewMapper
import app.context.NavigationBarController
import app.core.NetworkUtils
import app.oauth.AccountProvider
import app.avatar.AvatarPicker
import app.issues.UserProfileRepository

class AccountDetailsFragment : BaseBindingFragment<AccountDetailsBinding>(), AvatarHost {
    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AccountDetailsBinding =
        AccountDetailsBinding::inflate

    /**
     * Lazy delegate: the factory is read on first access, so viewModelProvider must already be set
     * by onAttach before initBinding touches viewModel.
     */
    private val viewModel: SocialLinkViewModel by viewModels { viewModelProvider }

    @Inject
    lateinit var userProfileRepository: UserProfileRepository

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var presenter: SubscriptionViewMapper

    /**
     * Gets first claim on successful activity results; if it returns true, the result is treated
     * as consumed and no Refresh is sent.
     */
    var activityResultHandler: AvatarPicker? = null

    /**
     * Builds the whole initial state in a single setState call before refresh() is invoked, then
     * wires click handlers and starts the observers.
     */
    override fun AccountDetailsBinding.initBinding() {
        // Null when the fragment has no arguments; Bundle.getLong gives 0 when arguments exist but
        // lack the key.
        val serviceId = arguments?.getLong("service_id")
        val needShowAvatar = arguments?.getBoolean("need_show_avatar") ?: false
        val hideToolbar = arguments?.getBoolean("hide_toolbar") ?: false

        viewModel.service = viewModel.serviceManager.findServiceById(serviceId)
        // Assumes the current state is a ProfileState; any other state type throws
        // ClassCastException here.
        val currentState = viewModel.state.value as ProfileState
        val isUserSignedIn =
            viewModel.service != null && !viewModel.service!!.isDeviceAccount
        val configuration = viewModel.appConfiguration
        // Every flag must hold. The network check runs once at setup, so losing or regaining
        // connectivity later does not change this value.
        val isDeleteAccountAvailable =
            configuration.featureFlags.isDeleteAccountAvailable &&
                    !configuration.featureFlags.isPianoSigninEnabled &&
                    !configuration.featureFlags.isGigyaEnabled &&
                    !configuration.featureFlags.isHideRegister &&
                    viewModel.service != null && viewModel.service!!.entitled &&
                    !viewModel.service!!.isDeviceAccount && NetworkUtils.isNetworkConnected()
        // Requires the service to be offline-enabled; reachability is only queried when optOut is
        // false. For example, offline=true, optOut=false and unreachable gives false.
        val isServiceReachable = viewModel.service != null
                && viewModel.service!!.offline
                && (viewModel.service!!.optOut || viewModel.serviceReachability.isReachable(viewModel.service!!))
        val isServiceOptOut = viewModel.service != null
                && viewModel.service!!.optOut
        // Subscription is shown only outside app mode and only when at least one payment path
        // (direct or Play billing) is enabled.
        val needShowSubscription = !configuration.appMode.enabled
                && (configuration.featureFlags.enableDirectPayment
                || configuration.featureFlags.googlePlayIapEnabled)
        val isChangePasswordEnabled = configuration.oemBuildParams.isChangePasswordEnabled
        val isSingleTitleMode = configuration.oemBuildParams.singleTitleMode
        // The same value also drives the news digest and credit validity fields below.
        val isEmailBlockVisible = !configuration.appMode.enabled
        viewModel.setState(currentState.copy(needShowAvatar = needShowAvatar, service = viewModel.service,
            needShowToolbar = hideToolbar, isUserSignedIn = isUserSignedIn, isDeleteAccountAvailable = isDeleteAccountAvailable,
            isChangePasswordEnabled = isChangePasswordEnabled, isSingleTitleMode = isSingleTitleMode,
            isServiceReachable= isServiceReachable, isServiceOptOut = isServiceOptOut, needShowSubscription = needShowSubscription,
            isEmailBlockVisible = isEmailBlockVisible, isNewsDigestVisible = isEmailBlockVisible,
            isCreditValid = isEmailBlockVisible
        ))
        viewModel.refresh()

        // Navigation clicks pop the back stack and then send Reload.
        binding.toolbar.apply {
            setNavigationOnClickListener {
                mainRouter?.popBackStack2()
                viewModel.setAction(SocialLinkAction.Reload)
            }
        }

        binding.deleteAccountBlock.setOnClickListener {
            // The accounts screen holding these details asks before deleting the account (the More
            // screen: its delete-account prompt).
            val hosts = generateSequence(parentFragment) { it.parentFragment }
            hosts.filterIsInstance<AccountsFragment>().firstOrNull()?.dispatchAction(ScreenEvent.DeauthorizeRequested)
                ?: hosts.filterIsInstance<app.more.MoreFragment>().firstOrNull()?.close()
        }

        binding.avatar.setOnClickListener {
            viewModel.setAction(SocialLinkAction.ShowProfile)
        }

        binding.btnTakePhoto.setOnClickListener {
            viewModel.setAction(SocialLinkAction.DismissPopUp)
        }

        binding.signOutBlock.setOnClickListener {
            viewModel.setAction(SocialLinkAction.Deauthorize)
        }

        binding.ixnotorActionView.setOnClickListener {
            viewModel.setAction(SocialLinkAction.OpenIxnoTor)
        }

        binding.deviceManagementActionView.setOnClickListener {
            // Passes a null service_id when no service was resolved.
            pageController.openLoginPage(routerFragment, bundleOf("service_id" to viewModel.service?.serviceId), true)
        }

        binding.offlineBlock.setOnClickListener {
            viewModel.setAction(SocialLinkAction.ToggleOptOut)
        }

        //Set up State/Action Handlers
        val states = viewModel.state
        val stateOwner = viewLifecycleOwner
        // Both collectors run in the view lifecycle's scope, so they are cancelled when the view
        // is destroyed rather than when the fragment is.
        stateOwner.lifecycleScope.launch {
            AccountDetailsObserver(stateOwner, states, this@AccountDetailsFragment).observe()
        }
        val effects = viewModel.effects
        val effectOwner = viewLifecycleOwner
        effectOwner.lifecycleScope.launch {
            ViewModelObserver(effectOwner, effects, this@AccountDetailsFragment).observe()
        }

        // Marks the accounts tab as active in the navigation bar for this screen.
        navController.setActiveButton(this@AccountDetailsFragment, NavigationBarController.NavigationButton.ACCOUNTS)
        // Refreshes only when the dialog reports a true update flag; a missing flag defaults to
        // false and is ignored.
        dialogRouter?.setFragmentResultListener("account_update_key") { _, bundle ->
            if (bundle.getBoolean("account_update_value", false)) {
                sendAction(SocialLinkAction.Refresh)
            }
        }
    }

    /**
     * Exposes the avatar image to AvatarHost users so they can load a picked image into it.
     */
    override val avatarView: ImageView
        get() = binding.avatar

    /**
     * Inflates a row without a parent and then attaches it. A null description throws, and an
     * empty one hides the description text.
     */
    fun addInfoRow(parent: LinearLayout, label: String?, description: String?): LinearLayout {
        val binding = AccountLineBinding.inflate(LayoutInflater.from(context))
        binding.label.text = label
        binding.descriptionText.text = description
        binding.descriptionText.visibility =
            if (description!!.isNotEmpty()) View.VISIBLE else View.GONE
        parent.addView(binding.root)
        return binding.rootView
    }

    /**
     * The model sees every result first. Only RESULT_OK goes further: the avatar handler may
     * consume it; otherwise request codes 2000 and 20002 trigger Refresh.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A social account's sign-in answers here whatever its result (nothing handed it on: the
        // link never ended, and that provider's sign-in stayed busy).
        viewModel.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        val activityResultHandler = activityResultHandler
        if (activityResultHandler != null && activityResultHandler.onActivityResult(
                requestCode,
                data
            )
        ) {
            return
        }
        if (requestCode == 2000 || requestCode == 20002)
            sendAction(SocialLinkAction.Refresh)
    }

    /**
     * Fills the injected fields by hand from the shared component, which must be an
     * AppComponentImpl or the cast throws. This runs before the view exists, so the viewModels
     * factory is ready.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = AccountsComponent.Holder.component as AppComponent.AppComponentImpl
        viewModelProvider = component.moduleProvider.get()
        userProfileRepository = component.userProfileRepositoryProvider.get()
        presenter = SubscriptionViewMapper(context)
    }

    /**
     * Anchored to the social accounts list. Item 2 with the title appears only when subTitle is
     * non-null; item 1 (unlink) always appears; both go to PopupMenuItemListener with the same
     * provider.
     */
    fun showUnlinkMenu(
        provider: AccountProvider, title: String, subTitle: String?
    ) {
        PopupMenu(activity, binding.socialAccountsContainer).apply {
            if (subTitle != null) {
                menu.add(0, 2, 0, title)
            }
            menu.add(Menu.NONE, 1, 0, R.string.unlink)
            setOnMenuItemClickListener(PopupMenuItemListener(this@AccountDetailsFragment, provider))
            show()
        }
    }

    /**
     * Guards against stacking rows on repeated calls: with one child it adds a second, and the
     * next call sees two and returns.
     */
    fun addServiceRow(service: Service?) {
        val childCount = binding.infoContainer.childCount
        if (childCount > 1) {
            return
        }
        val context = requireContext()
        val product = SettingsPropertyView(context)
        product.name.text = getString(R.string.account_service_name)
        product.value.text = service?.displayName
        binding.infoContainer.addView(product)
    }

    /**
     * Shared entry point for sending actions; used by the dialog result listener and
     * onActivityResult here.
     */
    fun sendAction(action: SocialLinkAction) {
        viewModel.setAction(action)
    }

    /**
     * Returns the first child of mainRouter that implements Host, or null when there is no router
     * or no such child.
     */
    fun findChildFragment(): AccountsMenuFragment.Host? {
        return mainRouter?.getChildFragments()?.firstNotNullOfOrNull { fragment -> fragment as? AccountsMenuFragment.Host }
    }

    /**
     * Contract for a host that reports account readiness and can dismiss the account view.
     */
    interface AccountDetailsCallbacks {
        fun isAccountReady(): Boolean
        fun dismissAccount()
    }
}
