/*
 * Shows the accounts menu as a RecyclerView and forwards user clicks to AccountsMenuViewModel as
 * MenuAction values. onAttach must run first: it sets up the view-model factory and the adapter
 * that initBinding later wires up. initBinding attaches the fragment as listener, starts
 * collecting view-model state and effects, and then requests the first load. Service clicks skip
 * the view model and go straight to the Host.
 */
package accountsmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import account.adapter.AccountActionDelegate
import account.adapter.AccountListAdapter
import account.adapter.AccountServiceDelegate
import account.adapter.PremiumBannerDelegate
import app.articledetails.BaseBindingFragment
import com.evsanor.pressreader.android.accounts.databinding.FragmentAccountsMenuBinding
import com.evsanor.pressreader.android.core.Service
import app.di2.AccountsComponent
import app.di2.AppComponent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import account.ui.model.AccountItemPm

class AccountsMenuFragment : BaseBindingFragment<FragmentAccountsMenuBinding>(), AccountListAdapter.AccountListActions {

    /**
     * Created lazily with the factory assigned in onAttach, so reading it before onAttach throws
     * on the uninitialized lateinit.
     */
    val viewModel: AccountsMenuViewModel by viewModels { viewModelProvider }
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var accountsMenuAdapter: AccountListAdapter
    /**
     * Copied into viewModel.trialChecked on every loadAccounts call; stays false unless set
     * beforehand.
     */
    var selectionEnabled = false

    /**
     * Expected on the grandparent fragment; onServiceClick looks it up through parentFragment
     * twice.
     */
    interface Host {
        fun getSelectedService(): Service?
        fun selectService(service: Service)
        fun reloadAccounts()
        fun close()
    }

    override val bindingInflater: (
        LayoutInflater, ViewGroup?, Boolean
    ) -> FragmentAccountsMenuBinding = FragmentAccountsMenuBinding::inflate

    override fun FragmentAccountsMenuBinding.initBinding() {
        // Makes this fragment the listener of all three delegates, so their clicks reach the
        // overrides below.
        with(accountsMenuAdapter) {
            premiumBannerDelegate.listener = this@AccountsMenuFragment
            accountActionDelegate.listener = this@AccountsMenuFragment
            accountServiceDelegate.listener = this@AccountsMenuFragment
        }

        binding.rvAccounts.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = accountsMenuAdapter
        }

        val state = viewModel.state

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops when the view drops below RESUMED and restarts on resume;
            // collectLatest abandons work on an older state once a newer one arrives.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                state.collectLatest {state ->
                    when(state) {
                        is ServicesEvent.ServicesLoaded -> {
                            // Only ServicesLoaded replaces the list; any other state leaves the
                            // shown items unchanged.
                            accountsMenuAdapter.submitList(state.services)
                        }
                        else -> {}
                    }
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Runs in its own coroutine so effect handling is not blocked by the state collection
            // above.
            ViewModelEventCollector(viewLifecycleOwner, viewModel.effects, this@AccountsMenuFragment).collect()
        }

        loadAccounts(true)
    }

    fun loadAccounts(resetSelected: Boolean) {
        // Assigned before dispatching, so the flag is already set when LoadAccounts is handled.
        viewModel.trialChecked = selectionEnabled
        viewModel.setAction(MenuAction.LoadAccounts(resetSelected))
    }

    override fun onActionClick() {
        viewModel.setAction(MenuAction.Reload)
    }

    override fun onPremiumBannerClick() {
        viewModel.setAction(MenuAction.Cancel)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Requires the component to be an AppComponentImpl; any other type fails the cast with
        // ClassCastException.
        viewModelProvider = (AccountsComponent.component as AppComponent.AppComponentImpl)
            .moduleProvider
            .get()

        accountsMenuAdapter = AccountListAdapter(
            premiumBannerDelegate = PremiumBannerDelegate(),
            accountActionDelegate = AccountActionDelegate(),
            accountServiceDelegate = AccountServiceDelegate()
        )
    }

    override fun onDestroyView() {
        // The adapter belongs to the fragment and outlives the view, so it is detached before the
        // view goes away.
        binding.rvAccounts.adapter = null
        super.onDestroyView()
    }

    override fun onServiceClick(item: AccountItemPm) {
        // Does nothing if the item has no service or the grandparent is missing or not a Host.
        item.service?.let { (parentFragment?.parentFragment as? Host)?.selectService(it) }
    }
}
