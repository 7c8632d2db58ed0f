/*
 * Hosts the account screen and picks a one-pane or two-pane arrangement from which child
 * containers the layout inflates, with RouterFragment stacks holding the menu and detail pages.
 * Menu and detail callbacks, plus activity results, are turned into ScreenEvent values sent to the
 * AccountPresenter view model. The view model answers with ViewState effects, which are collected
 * here only while the view is resumed and which open details, show dialogs, toggle a progress
 * dialog or reload the menu. One ActionHolder listens to both routers' back stacks to refresh the
 * toolbar and to dismiss when the single-pane stack drops back to one page. The view-model factory
 * must be set in onAttach before initBinding first reads viewModel.
 */
package accounts

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.articledetails.BaseBindingFragment
import app.articledetails.BaseController
import app.context.NavigationBarController
import app.di2.AppComponent
import app.di2.AccountsComponent
import app.gallery.DialogCancelListener
import app.gallery.DialogClickListener
import account.AccountDetailsFragment
import accountsmenu.AccountsMenuFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import callbacks.ActionHolder
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import databinding.AccountsBinding

/**
 * Implements the menu host and details callbacks so those child pages call back into this
 * fragment, which forwards most of them to the view model.
 */
class AccountsFragment :
    BaseBindingFragment<AccountsBinding>(), AccountsMenuFragment.Host,
    AccountDetailsFragment.AccountDetailsCallbacks {

    /**
     * Null until initBinding either adopts the first page already on listRouter or creates and
     * pushes a new one.
     */
    private var settingsFragment: AccountsMenuFragment? = null

    /**
     * In single-pane mode listRouter takes the primary container and detailRouter stays null; in
     * two-pane mode listRouter takes the secondary container and detailRouter the primary one.
     */
    private var listRouter: RouterFragment? = null
    private var detailRouter: RouterFragment? = null

    private var singlePane: Boolean = false

    /**
     * Created lazily on first access with viewModelProvider, so any read before onAttach fails on
     * the unset lateinit factory.
     */
    private val viewModel: AccountPresenter by viewModels { viewModelProvider }
    /**
     * The same instance is added to both routers in initBinding and removed in onDestroyView, so
     * removal matches registration.
     */
    private val actionBlocks = ActionHolder().apply {
        onDetached = { _, _ ->
            updateToolbar()

            if (singlePane && listRouter?.getChildFragmentCount() == 1) {
                dispatchAction(ScreenEvent.DismissEvent)
            }
        }

        onResumed = { _, _ ->
            updateToolbar()
        }
    }

    lateinit var viewModelProvider: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // A hard cast, so a component of any other implementation type throws ClassCastException
        // here.
        viewModelProvider = (AccountsComponent.Holder.component as AppComponent.AppComponentImpl).moduleProvider.get()
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> AccountsBinding =
        AccountsBinding::inflate

    override fun isAccountReady(): Boolean = true

    override val title: String?
        get() = getString(R.string.my_account)

    override fun dismissAccount() {
        // Returns without dispatching anything while the host is finishing.
        if (isFinishing) return

        if (singlePane) {
            // In single-pane mode details sit on the same stack as the menu, so the stack is
            // unwound to the menu first.
            listRouter?.popToRoot()
        }

        dispatchAction(ScreenEvent.DismissEvent)

        settingsFragment?.loadAccounts(true)
        settingsFragment?.loadAccounts(true)
    }

    override fun AccountsBinding.initBinding() {
        binding.toolbar.apply {
            setTitle(R.string.my_account)

            setNavigationOnClickListener {
                pageController.openHomeDefault(listRouter)
            }
        }

        // The menu container only exists in the two-pane layout.
        singlePane = binding.secondaryFragment == null
        if (singlePane) {
            listRouter = binding.primaryFragment.getFragment<RouterFragment?>()
        } else {
            listRouter = binding.secondaryFragment?.getFragment<RouterFragment?>()
            detailRouter = binding.primaryFragment.getFragment<RouterFragment?>()
        }

        // Reuses a menu page already on the list stack instead of pushing a second one.
        if (listRouter?.hasChildFragments() == true) {
            val fragment = listRouter?.getChildFragments()?.getOrNull(0)
            settingsFragment = fragment as? AccountsMenuFragment
        }

        if (settingsFragment == null) {
            val menuFragment = AccountsMenuFragment()
            settingsFragment = menuFragment
            listRouter?.navigateTo(menuFragment)
            // Only a newly created menu gets selectionEnabled set; an adopted one keeps whatever
            // value it already has.
            settingsFragment?.selectionEnabled = singlePane
        }

        arguments?.run {
            // getLong gives 0 when the key is absent; removing the key stops a later initBinding
            // from choosing the same service again.
            val id = getLong("service_id")
            remove("service_id")

            val service = viewModel.accountStore.findServiceById(id)
            if (service != null) {
                viewModel.setEffect(ViewState.OnServiceChosen(service))
            }
        }

        val effects = viewModel.effects
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view leaves RESUMED and restarts on return; collectLatest
            // cancels handling of one effect when a newer one arrives.
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                effects.collectLatest { state ->
                    when (state) {
                        is ViewState.OnServiceChosen -> {
                            selectService(state.service)
                        }
                        ViewState.ClearEvent -> dismissAccount()
                        is ViewState.ReloadMenu -> {
                            settingsFragment?.loadAccounts(state.resetSelected)
                        }
                        is ViewState.OnDetailsOpen -> {
                            val fragmentToOpen = AccountDetailsFragment().apply {
                                arguments = bundleOf(
                                    "service_id" to state.serviceId,
                                    "need_show_avatar" to true,
                                    "hide_toolbar" to true
                                )
                            }

                            // Single-pane shows details in the list stack itself; two-pane shows
                            // them in the detail pane and leaves the menu visible.
                            if (singlePane) {
                                listRouter?.replaceFragment(fragmentToOpen)
                            } else {
                                detailRouter?.replaceFragment(fragmentToOpen)
                            }
                        }
                        ViewState.DeleteAccountPrompt -> {
                            activity?.let {
                                AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert).run {
                                    setTitle(R.string.delete_account_confirmation_title)
                                    setMessage(R.string.delete_account_confirmation_body)
                                    // The Yes button goes back to this fragment through
                                    // ConfirmDialogListener with the value 0.
                                    setPositiveButton(R.string.btn_yes, ConfirmDialogListener(0, this@AccountsFragment))
                                    setNegativeButton(R.string.btn_no, DialogCancelListener())
                                    show()
                                }
                            }
                        }
                        is ViewState.LoadingEffect -> {
                            if (state.isLoading) {
                                showProgressDialog()
                            } else {
                                hideProgressDialog()
                            }
                        }
                        ViewState.NavigateHome -> {
                            pageController.openHomeDefault(routerFragment)
                        }
                        is ViewState.OnDeauthorize -> {
                            activity?.let {
                                AlertDialog.Builder(it, R.style.Theme_Pressreader_Info_Dialog_Alert).run {
                                    val titleRes =
                                        if (state.isDeviceAccount) R.string.reset_activation else R.string.sign_out
                                    setTitle(getString(titleRes))
                                    setMessage(state.serviceName)
                                    setPositiveButton(R.string.btn_yes, DismissDialogListener(this@AccountsFragment))
                                    setNegativeButton(R.string.btn_no, DialogClickListener(1, this@AccountsFragment))
                                    show()
                                }
                            }
                        }
                        else -> {}
                    }
                }
            }
        }

        // Sets the initial toolbar before any back-stack change has fired the listener.
        updateToolbar()
        listRouter?.addBackStackListener(actionBlocks)
        detailRouter?.addBackStackListener(actionBlocks)
    }

    fun dispatchAction(action: ScreenEvent) {
        viewModel.setAction(action)
    }

    private fun updateToolbar() {
        // In two-pane mode the toolbar is left exactly as initBinding set it.
        if (!singlePane) return

        val listFragment = listRouter

        var title: String? = null
        binding.toolbar.run {
            // Example: a list stack of menu plus details shows the back arrow, while the menu
            // alone shows no navigation icon.
            navigationIcon = if (listFragment != null && listFragment.getChildFragmentCount() > 1) {
                ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back_white_24dp, context.theme)
            } else {
                null
            }

            topPage?.let { title = it.title }

            // Falls back to the my_account title when the top page gives no title.
            if (title == null || (!singlePane && detailRouter != null && detailRouter!!.getChildFragmentCount() == 1)) {
                title = getString(R.string.my_account)
            }
        }

        binding.toolbar.title = title
    }

    private val topPage: BaseController?
        get() {
            // The detail pane wins whenever it holds any page; otherwise the top of the list stack
            // is used, and null comes back when both are empty.
            if (detailRouter != null && detailRouter!!.getChildFragmentCount() > 0) {
                return detailRouter!!.topBaseFragment
            } else if (listRouter?.hasChildFragments() == true && listRouter != null) {
                return listRouter!!.topBaseFragment
            }

            return null
        }

    override fun getSelectedService(): Service? {
        return viewModel.service
    }

    override fun selectService(service: Service) {
        dispatchAction(ScreenEvent.OnServiceSelected(service))
    }

    override fun reloadAccounts() {
        dispatchAction(ScreenEvent.RefreshEvent)
    }

    override fun close() {
        dispatchAction(ScreenEvent.CloseEvent)
    }

    override fun onResume() {
        super.onResume()

        // Marks the accounts button active on every resume, not only the first.
        navController.setActiveButton(this, NavigationBarController.NavigationButton.ACCOUNTS)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Removing the listener keeps back-stack changes from calling updateToolbar, which reads
        // binding, after the view is gone.
        listRouter?.removeBackStackListener(actionBlocks)
        detailRouter?.removeBackStackListener(actionBlocks)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The visible top page gets the result first, then the same values go to the view model as
        // an event.
        topPage?.onActivityResult(requestCode, resultCode, data)
        dispatchAction(ScreenEvent.OnActivityResult(requestCode, resultCode, data))
    }

    companion object {

        const val DEFAULT_ID: Int = 0
    }
}
