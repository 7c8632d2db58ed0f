/*
 * Shows a list of subscriptions from SubscriptionsViewModel in a RecyclerView, together with a
 * loading status view and a toolbar that can be hidden. onCreateView injects the factory, gets the
 * view model, sets its service id and registers three observers before inflating the layout.
 * Because those observers are bound to viewLifecycleOwner, they only fire once the view has
 * started, and by then recyclerView and statusView are set. Row clicks go to
 * UnsubscribeConfirmListener, and onDestroyView drops the view references.
 */
package app.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.articledetails.BaseController
import app.core.showErrorDialog
import app.di.AppComponentFactory
import app.preferences.PreferenceAdapter
import app.subscriptions.SubscriptionsViewModel
import app.logging.showStatusOrEmpty
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.view.LoadingStatusView
import javax.inject.Inject

class IxnotorFragment : BaseController() {
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Assigned only in onCreateView. SubscriptionCallbacks.run reads it, so that callback must not
     * run before the view has been created.
     */
    lateinit var viewModel: SubscriptionsViewModel

    /**
     * Both view references are valid only between onCreateView and onDestroyView, and observers
     * reach them through safe calls.
     */
    private var recyclerView: RecyclerView? = null
    private var statusView: LoadingStatusView? = null
    override val title: String?
        get() = getString(R.string.pref_ixnotor)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppComponentFactory.component?.inject(this)
        viewModel = ViewModelProvider(viewModelStore, viewModelProvider)
            .get(SubscriptionsViewModel::class.java)
        viewModel.serviceId = args.getLong("service_id")
        val context = requireContext()
        // A dialog event with a null message shows nothing.
        viewModel.dialog.observe(viewLifecycleOwner) { event ->
            if (event.message != null) {
                showErrorDialog(event, activity)
            }
        }
        viewModel.loading.observe(viewLifecycleOwner) { load ->
            if (load == true) {
                showProgressDialog(null)
            } else {
                hideProgressDialog()
            }
        }
        // The empty-state text is the title and the summary joined by a newline.
        val emptyStateMessage = String.format(
            "%s\n%s", context.getString(R.string.subscriptions_no_subscriptions_title),
            context.getString(R.string.subscriptions_no_subscriptions_title_summary)
        )
        viewModel.subscriptions.observe(viewLifecycleOwner) { resource ->
            if (resource != null) {
                resource.showStatusOrEmpty(statusView, null, emptyStateMessage)
            }
            // Null data becomes an empty list, so submitting it clears any rows already shown.
            val subscriptions = resource.data ?: emptyList()
            // The safe cast means nothing is submitted if the list has no PreferenceAdapter.
            val adapter = recyclerView?.adapter as? PreferenceAdapter
            adapter?.submitList(subscriptions)
        }
        val view: View = inflater.inflate(R.layout.pr_ixnotor, container, false)
        val toolbar: Toolbar? = view.findViewById(R.id.toolbar)
        if (toolbar != null) {
            // A navigation click calls routerFragment?.handleBack() on this fragment through
            // ActionClickListener with 0.
            toolbar.setNavigationOnClickListener(
                ActionClickListener(0, this)
            )
        }
        recyclerView = view.findViewById(R.id.ixnotor_list)
        val toolbarHide = view.findViewById<Toolbar>(R.id.toolbar)
        if (toolbarHide != null) {
            val arguments: Bundle? = arguments
            // The toolbar shows only when an arguments bundle exists and its hideToolbar flag is
            // false; missing arguments hide it.
            toolbarHide.visibility =
                if (arguments == null || arguments.getBoolean("hideToolbar")) View.GONE else View.VISIBLE
        }
        val statusView = view.findViewById<LoadingStatusView>(R.id.ixnotor_status_view)
        this.statusView = statusView
        if (statusView != null) {
            val button: View? = statusView.button
            button?.setOnClickListener(
                app.authorization.ActionClickListener(1, this)
            )
        }
        recyclerView?.layoutManager = LinearLayoutManager(view.context)
        val list = recyclerView
        if (list != null) {
            val adapter = PreferenceAdapter()
            // Tapping a subscription row opens the unsubscribe confirmation for that row.
            adapter.listener = UnsubscribeConfirmListener(this)
            list.adapter = adapter
        }
        return view
    }

    /**
     * Clearing the references after super lets the destroyed views be released while the fragment
     * instance lives on.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
        statusView = null
    }
}
