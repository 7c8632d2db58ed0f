/*
 * Runs the "More" screen: a profile header with sign-in or sign-out, avatar and name, a column of
 * navigation buttons, and a child RouterFragment that shows the screen picked from that column.
 * onCreateView must come first, because it gets the view-model factory and profile repository that
 * the lazy view model and the AvatarPicker need. onViewCreated then sets masterDetail and
 * childRouterFragment, which most other methods read. It also wires the buttons and subscribes to
 * view-model and network streams, keeping them in disposables until onDestroyView. When the layout
 * has a master_detail view, the child container opens on a default settings screen and the
 * selected button is highlighted.
 */
package app.more

import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.iterator
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import about.AboutFragment
import account.AccountDetailsFragment
import accountsmenu.AccountsMenuFragment
import app.avatar.AvatarPicker
import avatar.AvatarHost
import app.ui.binding.ToolbarBinding
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.provider.WebAuthProvider
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.publications.model.NavBarConfiguration
import com.evsanor.pressreader.android.view.AvatarView
import app.di.AppComponent3
import app.settings3.AppConfig
import app.di3.AppInitializer
import app.dialog.IxnotorFragment
import dimens.DeviceUtils
import app.articledetails.BaseController as BaseFragment
import app.library.MyLibraryFragment
import app.devicemanagement.ClickDispatcher as AccountClickListener
import app.devicemanagement.NavigationClickDispatcher as SignInClickListener
import app.context.NavigationBarController
import app.navigation.NavigationMenu
import app.core.NetworkUtils
import app.issues.UserProfileRepository
import callbacks.ActionHolder
import app.gallery.ServiceCursorHelper
import app.settings2.SettingsFragment
import app.support2.CustomerServiceFragment
import web.WebCallbacks

class MoreFragment : BaseFragment(),
    AvatarHost,
    WebCallbacks,
    AccountDetailsFragment.AccountDetailsCallbacks,
    AccountsMenuFragment.Host {

    companion object {
        const val INITIAL_STATE = 0

        /** While the sign-out runs its progress bar stands in the sign-in button's place. */
        fun setLoading(textView: TextView, progressBar: ProgressBar, loading: Boolean) {
            // INVISIBLE rather than GONE keeps the button's space while loading, so the layout
            // does not shift when the progress bar takes its place; the bar is GONE when idle.
            textView.visibility = if (loading) View.INVISIBLE else View.VISIBLE
            progressBar.visibility = if (loading) View.VISIBLE else View.GONE
        }
    }

    /**
     * Read from AppComponent3.current() once, when the fragment instance is built; onViewCreated
     * reads current() again for its settings-screen checks.
     */
    val sessionState = AppComponent3.current().appConfiguration
    /**
     * Its tabs map, keyed by a menu item type's name, supplies the button config for each
     * configurable item built in onViewCreated.
     */
    val menuPresenter: NavigationMenu = NavigationMenu(pageController)
    /**
     * Assigned in onCreateView; onActivityResult uses it, so results must not arrive before the
     * view is created.
     */
    lateinit var avatarUploadPresenter: AvatarPicker
    /**
     * Set in onViewCreated from whether the inflated layout contains R.id.master_detail; it drives
     * toolbar hiding, tab highlighting, dividers and isAccountReady.
     */
    var masterDetail = false

    /**
     * Exactly one of the two views ends up VISIBLE and the other GONE; showOther picks which one.
     */
    fun toggleVisibility(view: View, otherView: View, showOther: Boolean) {
        if (showOther) {
            view.visibility = View.GONE
            otherView.visibility = View.VISIBLE
        } else {
            otherView.visibility = View.GONE
            view.visibility = View.VISIBLE
        }
    }

    /**
     * Connectivity is checked twice, once for the enabled state and once for the colour. A
     * connected device gets an enabled view with the first colour, and an offline one gets a
     * disabled view in the light grey.
     */
    fun applyEnabledTextColor(textView: TextView) {
        textView.isEnabled = NetworkUtils.isNetworkConnected()
        val resId =
            if (NetworkUtils.isNetworkConnected()) R.color.pressreader_main_green else R.color.grey_light_9
        textView.setTextColor(ContextCompat.getColor(textView.context, resId))
    }

    /**
     * Reports ready only in the single-pane layout.
     */
    override fun isAccountReady(): Boolean = !masterDetail

    lateinit var userProfileRepository: UserProfileRepository
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * A null result means there is no account, which disables the account button and makes the
     * profile header show sign-in.
     */
    override fun getSelectedService(): Service? = viewModel.serviceManager.fallbackService

    /**
     * CompositeDisposable.clear() disposes the current subscriptions but leaves the container
     * usable, so a recreated view can add new ones.
     */
    val disposables = CompositeDisposable()

    /**
     * Taken from the FragmentContainerView in onViewCreated; back handling, onResume and the
     * binding methods all need it set.
     */
    lateinit var childRouterFragment: RouterFragment

    /**
     * Returns the top of the child stack. For example, children [Settings, About] give About; it
     * returns null when there are no children or the top child is not a BaseFragment.
     */
    val activeFragment: BaseFragment?
        get() {
            if (childRouterFragment.hasChildFragments()) {
                var fragment =
                    childRouterFragment.getChildFragments()[childRouterFragment.getChildFragmentCount() - 1]
                if (fragment is BaseFragment) {
                    return fragment
                }
            }

            return null
        }

    /**
     * Only valid while the fragment has a view; with no view the cast of null to ViewGroup fails.
     */
    override val avatarView: ImageView
        get() = (view?.findViewById<ViewGroup>(R.id.profile_photo) as ViewGroup).findViewById(R.id.avatar_image)

    /**
     * Created lazily through viewModelProvider, so the first access must come after onCreateView
     * assigns the factory.
     */
    val viewModel: PublicationViewModel by viewModels { viewModelProvider }

    /**
     * When the child router holds at least one fragment, it decides; otherwise false lets the
     * caller handle back itself.
     */
    override fun handleBack(): Boolean {
        return if (childRouterFragment.getChildFragmentCount() >= 1) {
            return childRouterFragment.handleBack()
        } else {
            false
        }
    }

    /**
     * Asks to confirm account deletion for ServiceCursorHelper's current service. Yes goes to
     * DeleteAccountClickListener and no to DismissDialogClickListener; with no service or no
     * attached activity, no dialog appears.
     */
    override fun close() {
        val context = activity
        val service = ServiceCursorHelper.currentService()
        if (service != null && context != null) {
            AlertDialog.Builder(
                context,
                R.style.Theme_Pressreader_Info_Dialog_Alert
            )
                .setTitle(R.string.delete_account_confirmation_title)
                .setMessage(R.string.delete_account_confirmation_body)
                .setPositiveButton(R.string.btn_yes, DeleteAccountClickListener(this, context, service))
                .setNegativeButton(R.string.btn_no, DismissDialogClickListener(this))
                .show()
        }
    }

    /**
     * Runs only when an Auth0 domain is configured; it builds the client from the domain and
     * client id and starts the web logout with the app's scheme string.
     */
    fun signOutAccount() {
        val authParams = sessionState.oemBuildParams
        if (authParams.auth0Domain.isNotEmpty()) {
            val account =
                Auth0(authParams.auth0Domain, authParams.auth0ClientId)

            WebAuthProvider
                .logout(account)
                .withScheme(requireActivity().getString(R.string.scheme))
                .start(requireActivity(), object : Callback<Void?, AuthenticationException> {
                    override fun onFailure(error: AuthenticationException) {
                    }

                    override fun onSuccess(result: Void?) {
                    }
                })
        }
    }

    /**
     * Confirms sign-out for the selected service. A device account is titled "reset activation"
     * and any other "sign out", with the service's display name as the message; yes goes to
     * SignOutClickListener.
     */
    override fun reloadAccounts() {
        val context = activity
        val service: Service? = getSelectedService()
        if (service != null && context != null) {
            val promptTitle = if (service.isDeviceAccount) {
                getString(R.string.reset_activation)
            } else {
                getString(R.string.sign_out)
            }

            AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(promptTitle)
                .setMessage(service.getDisplayName())
                .setPositiveButton(R.string.btn_yes, SignOutClickListener(this, context, service))
                .setNegativeButton(R.string.btn_no, DismissDialogClickListener(this))
                .show()
        }
    }

    override fun dismissAccount() {
    }

    override fun selectService(service: Service) = Unit

    /**
     * Only acts in master-detail layout. Each child of the container gets colorPrimary if it is
     * the selected button and colorSecondary otherwise; for example, with [settings, about] and
     * about selected, about is primary and settings secondary.
     */
    fun highlightSelectedTab(selectedButton: View, tabsContainer: ViewGroup) {
        if (!masterDetail) return
        for (view in tabsContainer) {
            val color: Int =
                if (masterDetail) ContextCompat.getColor(view.context, R.color.colorSecondary) else Color.TRANSPARENT
            view.setBackgroundColor(if (view == selectedButton) view.resources.getColor(R.color.colorPrimary) else color)
        }
    }

    /**
     * Does nothing if the layout has no button_account view. Visibility and enabled state follow
     * separate rules: a missing selected service still leaves a visible button, but one that is
     * disabled and half transparent.
     */
    fun bindAccountButton(rootView: View) {
        val serviceAvailable = getSelectedService() != null
        rootView.findViewById<FrameLayout>(R.id.button_account)?.run {
            val appConfig = viewModel.appConfiguration
            val settingsOptions = appConfig.settingsOptions
            // Trace: management enabled, build not hidden, device-account management off and user
            // not registered gives hidden; with a registered user it is visible unless the app is
            // standalone without SDK mode.
            val isAccountVisible =
                if (settingsOptions.isAccountManagementEnabled && !appConfig.oemBuildParams.isHidden) {
                    // Without anonymous access the button is shown to registered users only
                    if (!settingsOptions.isDeviceAccountManagementEnabled &&
                        viewModel.serviceManager.fallbackService?.isRegisteredUser != true
                    ) {
                        false
                    } else {
                        !appConfig.appMode.isStandalone || appConfig.sdkMode.isEnabled
                    }
                } else {
                    false
                }
            visibility = if (isAccountVisible) View.VISIBLE else View.GONE
            isClickable = serviceAvailable
            isEnabled = serviceAvailable
            alpha = if (serviceAvailable) 1.0f else 0.5f
            setOnClickListener(TabClickListener(this@MoreFragment, "ACCOUNT"))
        }
    }

    /**
     * Finds which button matches the top child screen and highlights it. An empty child stack
     * counts as SettingsFragment, and any class not listed, including a null top fragment, maps to
     * the settings button.
     */
    fun bindNavigationTab(rootView: View) {
        val currentFragment =
            if (childRouterFragment.getChildFragmentCount() == 0) SettingsFragment::class.java else childRouterFragment.topBaseFragment?.javaClass
        val currentButton = when (currentFragment) {
            MyLibraryFragment::class.java -> rootView.findViewById<View>(R.id.tab_my_library)
            // AccountDetailsFragment and IxnotorFragment both select the account button.
            AccountDetailsFragment::class.java,
            IxnotorFragment::class.java -> rootView.findViewById<View>(R.id.button_account)
            AboutFragment::class.java -> rootView.findViewById<View>(R.id.button_about)
            CustomerServiceFragment::class.java -> rootView.findViewById<View>(R.id.button_customer_service)
            else -> rootView.findViewById<View>(R.id.button_settings)
        }
        // Picks the same container that onViewCreated makes visible, based on whether a nav bar
        // configuration exists.
        val containerId = if (NavBarConfiguration.isConfigExists()) {
            R.id.selectable_buttons_configurable
        } else {
            R.id.selectable_buttons
        }
        val tabsContainer: LinearLayout = rootView.findViewById(containerId)
        highlightSelectedTab(currentButton, tabsContainer)

    }

    /**
     * Tells each child screen whether to hide its own toolbar, using masterDetail.
     * SettingsFragment gets it as the "hideToolbar" argument, while AccountDetailsFragment has its
     * toolbar view shown or hidden directly through its binding; other children are left alone.
     */
    fun applyHideToolbarToChildren() {
        childRouterFragment.getChildFragments().forEach { fragment ->
            if (fragment is SettingsFragment) {
                val args = fragment.args
                args.putBoolean("hideToolbar", masterDetail)
                fragment.arguments = args
            } else if (fragment is AccountDetailsFragment) {
                (fragment.binding as ToolbarBinding).toolbar.visibility =
                    if (!masterDetail) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Binds the sign-in button, progress bar and avatar for the selected service. The button and
     * avatar are only ever set to GONE here, never back to VISIBLE, so the layout's initial state
     * decides when the hide condition is false.
     */
    fun bindProfileSection(rootView: View) {
        val service = getSelectedService()
        val signInButton: TextView = rootView.findViewById(R.id.sign_in_button)
        val signInProgress: ProgressBar = rootView.findViewById(R.id.sign_in_progress)
        val profileAvatarView: AvatarView = rootView.findViewById(R.id.profile_photo)
        if (sessionState.oemBuildParams.isHidden ||
            (sessionState.appMode.isStandalone && !sessionState.sdkMode.isEnabled)
        ) {
            signInButton.visibility = View.GONE
            profileAvatarView.visibility = View.GONE
        }
        // Runs before the text and listener are set, so a signed-in user who is offline sees a
        // disabled "sign out" button.
        applyEnabledTextColor(signInButton)
        bindProfileName(rootView)

        // The sign-out listener gets both the button and the progress bar, which matches the swap
        // done by setLoading.
        if (service?.isRegisteredUser == true) {
            signInButton.setText(R.string.sign_out)
            signInButton.setOnClickListener(
                ReloadClickListener(this, signInButton, signInProgress)
            )
            profileAvatarView.setAvatar(service.userDisplayName, service.photoUrl)
            profileAvatarView.setOnClickListener(AccountClickListener(2, this))
        } else {
            signInButton.setText(R.string.sing_in)
            signInButton.setOnClickListener(SignInClickListener(2, this))
            profileAvatarView.clear()
            profileAvatarView.setOnClickListener {

            }
        }
    }

    /**
     * The name falls back in this order: userInfo.name if not blank, then fullName if not blank,
     * then logonName. For example, a name of "  " and a fullName of "A B" show "A B"; an
     * unregistered or missing service clears the field and hides it.
     */
    fun bindProfileName(rootView: View) {
        val currentService = getSelectedService()
        val profileNameTextView: TextView = rootView.findViewById(R.id.profile_name)

        if (currentService != null && currentService.isRegisteredUser) {
            val serviceManager = viewModel.serviceManager
            val accountName =
                serviceManager.fallbackService?.userInfo?.name?.takeUnless { it.isNullOrBlank() }
                    ?: serviceManager.fallbackService?.fullName?.takeUnless { it.isNullOrBlank() }
                    ?: serviceManager.fallbackService?.logonName

            profileNameTextView.text = accountName
            profileNameTextView.visibility = View.VISIBLE
        } else {
            profileNameTextView.text = ""
            profileNameTextView.visibility = View.GONE
        }
    }

    /**
     * Every result goes to both the avatar picker and the top child screen; the picker is not
     * given resultCode.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        avatarUploadPresenter.onActivityResult(requestCode, data)
        activeFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // Both lateinit fields are assigned only when the app component exists.
        val appComponent = AppInitializer.instance?.appComponent
        if (appComponent != null) {
            viewModelProvider = appComponent.viewModelFactoryProvider.get()
            userProfileRepository = appComponent.menuProvider.get()
        }

        // Must follow the assignments above: the repository is passed in, and getSelectedService()
        // reads the lazy view model, which needs viewModelProvider.
        avatarUploadPresenter = AvatarPicker(
            this,
            userProfileRepository,
            getSelectedService(),
            activity
        )
        return inflater.inflate(
            R.layout.oem_more,
            container,
            false
        )
    }

    override fun onDestroyView() {
        // Subscriptions are dropped before the view goes, so no handler touches a destroyed view.
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Pops a child screen only on phones; on tablets up-navigation does nothing here.
     */
    override fun onNavigateUp() {
        if (!DeviceUtils.isTablet()) {
            childRouterFragment.popBackStack2()
        }
    }

    override fun onResume() {
        super.onResume()

        /*set appropriate nav button if this fragment is opened*/
        navController.setActiveButton(this, NavigationBarController.NavigationButton.MORE)
        // Re-applies toolbar hiding to children that may have been added or restored while the
        // fragment was paused.
        if (childRouterFragment.hasChildFragments()) {
            applyHideToolbarToChildren()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A clickable root consumes touches, so they do not fall through to views beneath this
        // fragment.
        view.isClickable = true
        masterDetail = view.findViewById<View>(R.id.master_detail) != null

        childRouterFragment = view.findViewById<FragmentContainerView>(R.id.child_fragment_container)
            .getFragment<RouterFragment>()
        // Registers FragmentManagerCallback, holding the root view and this fragment, as the child
        // router's back-stack listener through an ActionHolder.
        childRouterFragment.addBackStackListener(
            ActionHolder().apply {
                setActionBlock(
                    FragmentManagerCallback(
                        view,
                        this@MoreFragment
                    )
                )
            }
        )

        // In master-detail mode the detail pane starts with the default settings screen
        if (masterDetail && !childRouterFragment.hasChildFragments()) {
            val fragment = activeFragment

            val appConfiguration = AppComponent3.current().appConfiguration
            // Standalone apps without settings in SDK mode open on About instead of Settings; the
            // same condition hides the settings button further down.
            val targetSettingsScreenClass =
                if (appConfiguration.appMode.isStandalone && !appConfiguration.sdkMode.isSettingsEnabled) {
                    AboutFragment::class.java
                } else {
                    SettingsFragment::class.java
                }

            val targetFragment: BaseFragment =
                if (fragment != null && fragment.javaClass == targetSettingsScreenClass) {
                    fragment
                } else {
                    // Reflection needs a public no-argument constructor. A new SettingsFragment
                    // gets "hideToolbar" set, which is true here because this block only runs in
                    // master-detail.
                    val f = targetSettingsScreenClass.newInstance()
                    if (f is SettingsFragment) {
                        val args = f.args
                        args.putBoolean("hideToolbar", masterDetail)
                        f.arguments = args
                    }
                    f
                }

            // With more than one child and a different screen on top, only the bottom entry is
            // replaced. For example, [X, Y] becomes [target, Y]; otherwise the target is navigated
            // to.
            if (childRouterFragment.getChildFragmentCount() > 1 && fragment != null && fragment.javaClass != targetSettingsScreenClass) {
                val newFragments = childRouterFragment.getChildFragments().map { it as BaseFragment }.toMutableList()
                newFragments[0] = targetFragment
                childRouterFragment.cleanChildFragments(
                    newFragments,
                )
            } else {
                childRouterFragment.navigateTo(targetFragment)
            }
        }

        if (childRouterFragment.hasChildFragments()) {
            applyHideToolbarToChildren()
        }

        val oemBuildParams = sessionState.oemBuildParams
        val onlineViewParams = oemBuildParams.onlineViewParams
        // The online-view button appears only when its location is More and its URL is not empty;
        // a click opens a "WEBVIEW" tab with that URL.
        if (onlineViewParams.location == AppConfig.OnlineViewLocation.More && onlineViewParams.onlineViewUrl.isNotEmpty()) {
            view.findViewById<TextView>(R.id.button_online_view_title).text =
                sessionState.oemBuildParams.onlineViewParams.onlineViewTitle
            view.findViewById<View>(R.id.button_online_view)
                .setOnClickListener(TabClickListener(this, "WEBVIEW", onlineViewParams.onlineViewUrl))
        } else {
            view.findViewById<View>(R.id.button_online_view).visibility = View.GONE
        }
        val settingsConfiguration = AppComponent3.current().appConfiguration
        if (settingsConfiguration.appMode.isStandalone && !settingsConfiguration.sdkMode.isSettingsEnabled) {
            view.findViewById<View>(R.id.button_settings).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.button_settings).setOnClickListener(TabClickListener(this, "SETTINGS"))
        }

        view.findViewById<View>(R.id.button_feedback)
            .setOnClickListener(FeedbackClickListener(view, this))

        val aboutListener = TabClickListener(this, "ABOUT")
        view.findViewById<View>(R.id.button_about).apply {
            setOnClickListener(aboutListener)
        }

        // Customer service is hidden when the feature flag is off, or when both the phone number
        // and the email are null or empty. Its listener is still attached below, even when the
        // button is hidden.
        if (sessionState.featureFlags.isSupported) {
            val prefFeedbackPhoneNumber =
                sessionState.settingsOptions.prefFeedbackPhoneNumber
            val prefFeedbackEmail =
                sessionState.settingsOptions.prefFeedbackEmail
            if (prefFeedbackPhoneNumber.isNullOrEmpty() && prefFeedbackEmail.isNullOrEmpty()) {
                view.findViewById<View>(R.id.button_customer_service).visibility = View.GONE
            }
        } else {
            view.findViewById<View>(R.id.button_customer_service).visibility = View.GONE
        }

        val customerServiceListener = TabClickListener(this, "CUSTOMER_SUPPORT")
        view.findViewById<View>(R.id.button_customer_service).apply {
            setOnClickListener(customerServiceListener)
        }

        // All three streams deliver on the main thread because their handlers change views; each
        // subscription goes into disposables.
        viewModel.serviceStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ServiceChangeHandler(view, this))
            .also(disposables::add)

        viewModel.accountStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                ServiceChangeHandler2(
                    view,
                    this
                )
            )
            .also(disposables::add)

        viewModel.publicationsStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserInfoHandler(this))
            .also(disposables::add)


        // The network subscription is tracked like the streams, so it ends with the view too.
        NetworkUtils
            .subscribeToNetwork(
                SignInButtonHandler(
                    view,
                    this
                )
            )
            .also(disposables::add)

        val buttonsContainer = view.findViewById<LinearLayout>(R.id.selectable_buttons)
        val additionalButtonsContainer =
            view.findViewById<LinearLayout>(R.id.selectable_buttons_configurable)

        // With a nav bar configuration, the fixed button column is hidden and emptied, and the
        // configurable column is filled from the folded items instead.
        if (NavBarConfiguration.isConfigExists()) {
            buttonsContainer.run {
                visibility = View.GONE
                removeAllViews()
            }
            additionalButtonsContainer.visibility = View.VISIBLE
            NavBarConfiguration.getFoldedItems()?.run {
                forEachIndexed { index, item ->
                    val type = item.type
                    // Items with a null type, or a type with no entry in menuPresenter.tabs, are
                    // skipped without a button.
                    val buttonConfig = if (type != null) menuPresenter.tabs[type.name] else null
                    if (type != null && buttonConfig != null) {
                        // The index counts skipped items too, so if the final item is skipped, no
                        // added button is treated as last.
                        val isLastItem = (this.size - 1) == index

                        // Inflated with the container as parent so layout params apply, but not
                        // attached until addView below; its id comes from the tab config.
                        val button = LayoutInflater.from(activity).inflate(
                            R.layout.oem_more_menu_item,
                            view.findViewById(R.id.selectable_buttons_configurable),
                            false
                        ).apply {
                            id = buttonConfig.id
                        }

                        val iconView = button.findViewById<ImageView>(R.id.icon)
                        // The item's own icon wins when menuPresenter can resolve it; a missing
                        // icon or a null resolution falls back to the tab config's icon.
                        val iconResId: Int = item.icon?.let {
                            menuPresenter.resolveIcon(button.context, it)?.resId
                        } ?: run { buttonConfig.icon.resId }
                        iconView.setImageResource(iconResId)
                        iconView.setColorFilter(ContextCompat.getColor(button.context, R.color.colorOnSecondary))

                        try {
                            val itemTitle = item.title
                            val textResId =
                                if (itemTitle != null) {
                                    var title = itemTitle
                                    val resources = button.resources
                                    // A title such as "PR.Android.about_title" is looked up as the
                                    // string resource "about_title". An unknown name gives id 0,
                                    // setText(0) throws Resources.NotFoundException, and the catch
                                    // shows the raw title, prefix included.
                                    if (title.startsWith("PR.Android.")) {
                                        title = title.substringAfter("PR.Android.", title)
                                    }
                                    resources.getIdentifier(
                                        title, "string", requireActivity().packageName
                                    )
                                } else {
                                    buttonConfig.title
                                }
                            button.findViewById<TextView>(R.id.text).setText(textResId)
                        } catch (e: Resources.NotFoundException) {
                            button.findViewById<TextView>(R.id.text).text = item.title
                        }

                        val divider = button.findViewById<View>(R.id.divider)
                        // Dividers appear only between buttons in master-detail layout, never
                        // after the last counted item.
                        divider.visibility =
                            if (!isLastItem && masterDetail) View.VISIBLE else View.GONE

                        val listener =
                            MenuItemClickListener(buttonConfig, this@MoreFragment, item, view, button)
                        button.setOnClickListener(listener)

                        additionalButtonsContainer.addView(button)
                    }
                }
            }
            bindNavigationTab(view)
        } else {
            // Without a configuration, the fixed column is used, the configurable one is emptied,
            // and the fixed dividers show only in master-detail.
            buttonsContainer.visibility = View.VISIBLE
            additionalButtonsContainer.visibility = View.GONE
            additionalButtonsContainer.removeAllViews()
            listOf(
                view.findViewById<View>(R.id.divider),
                view.findViewById<View>(R.id.divider1),
                view.findViewById<View>(R.id.divider3),
                view.findViewById<View>(R.id.divider4),
                view.findViewById<View>(R.id.divider5)
            ).forEach { divider ->
                divider.visibility = if (masterDetail) View.VISIBLE else View.GONE
            }
        }

        // Runs last, once masterDetail, the child router and the button containers are in place,
        // since all three bindings read them.
        bindProfileSection(view)
        bindAccountButton(view)
        bindNavigationTab(view)
    }
}
