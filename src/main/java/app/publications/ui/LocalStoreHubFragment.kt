/*
 * Hosts the publications home as a child fragment and marks either the HOME or the LOCAL_STORE
 * navigation button as active. onAttach must obtain the view-model factory before onCreateView
 * builds the CatalogViewModel. onCreateView must create the view model before onViewCreated loads
 * the active service into it. onViewCreated registers a back-stack listener, and onDestroyView
 * removes it. While registered, the listener pops stacked ArticleDialog children whenever this
 * fragment is resumed as the current one. Filter callbacks from the child are routed to the page
 * controller.
 */
package app.publications.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.articledetails.BaseController
import callbacks.ActionHolder
import app.context.NavigationBarController
import app.context.NavigationRouter
import app.di.AppComponent2
import app.di.AppComponent3
import app.di.ConfigHolder
import logging.Logger2
import app.articledetails.ArticleDetailsFragment as ArticleDialog
import app.publications.hub.CatalogViewModel
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import kotlin.jvm.internal.FunctionAdapter

open class LocalStoreHubFragment : RouterFragment(),
    PublicationsFragment.FilterListener {

    /**
     * Evaluated once when the fragment is constructed. It is true when the arguments merely
     * contain the IS_HOME key, whatever its value, or when the catalog is configured as hidden.
     */
    val isHome =
        args.containsKey("IS_HOME") || !AppComponent3.current().appConfiguration.isCatalogVisible()

    // Pops the article dialogs stacked on top of this fragment when it becomes current again
    val routerCallback = ActionHolder().apply {
        onResumed = { _, fragment ->
            if (fragment == this@LocalStoreHubFragment) {
                // First counts the ArticleDialog children, then pops the back stack until that
                // many dialogs have been seen on top.
                var countChildDialogs = 0
                for (item in childFragmentManager.fragments) {
                    if (item is ArticleDialog) countChildDialogs++
                }
                while (countChildDialogs > 0) {
                    // The count drops only when the top child is an ArticleDialog, so any other
                    // fragment sitting above a dialog is popped too while the loop keeps going.
                    if (childFragmentManager.fragments.last() is ArticleDialog) countChildDialogs--
                    try {
                        popBackStack2()
                    } catch (e: Exception) {
                        Logger2.d(e)
                        break
                    }
                }
            }
        }
    }

    override fun onFilterSelected(filter: NewspaperFilter) {
        // A filter carrying a cid or a non-empty cid list counts as Zinio, and the search receives
        // the negation of that flag.
        val isZinio = filter.cid != null || filter.cidList.isNotEmpty()
        pageController.openFilteredSearch(this, filter, !isZinio)
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast fails with ClassCastException unless the holder's instance is
        // AppComponent2.AppComponentImpl.
        viewModelFactory = (ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl).viewModelFactoryProvider.get()
    }

    lateinit var viewModel: CatalogViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Scoped to this fragment's own view-model store, so recreated views of the same fragment
        // get the same instance.
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(CatalogViewModel::class.java)
        // Both observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed.
        viewModel.state.observe(viewLifecycleOwner, FunctionObserver(SectionEventHandler(this)))
        viewModel.isLoading.observe(viewLifecycleOwner, FunctionObserver(LoadingVisibilityHandler(this)))
        return inflater.inflate(R.layout.local_store_hub, container, false) as ViewGroup
    }

    override fun onDestroyView() {
        mainRouter?.removeBackStackListener(routerCallback)
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards the permission result to the first PublicationsHomeFragment child, if there is
        // one.
        val fragment: Fragment? =
            childFragmentManager.fragments.firstOrNull { it is PublicationsHomeFragment }
        fragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        if (isHome) {
            navController.setActiveButton(
                this,
                NavigationBarController.NavigationButton.HOME
            )
        } else {
            navController.setActiveButton(
                this,
                NavigationBarController.NavigationButton.LOCAL_STORE
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The home child is created only when hasChildFragments reports none, which avoids
        // stacking a second copy on top of children that already exist.
        if (!hasChildFragments()) {
            val supportArgs = arguments ?: Bundle()
            // The store shows the publications home (the Compose catalog is another version's).
            val controller: BaseController = run {
                // Writes the isHome decision into the child's arguments so the child sees the same
                // choice.
                supportArgs.putBoolean("IS_HOME", isHome)
                supportArgs.putString("product_id", supportArgs.getString("product_id"))
                PublicationsHomeFragment().apply {
                    arguments = supportArgs
                }
            }
            navigateTo(controller)
        }
        // Added here and removed in onDestroyView, so each view lifetime holds exactly one
        // registration.
        mainRouter?.addBackStackListener(routerCallback)
        val service = AppComponent3.current().serviceManager().activeService()
        if (service != null) {
            viewModel.loadService(service)
        }
    }

    override fun onFilterOpened(filter: NewspaperFilter, view: View?) {
        val cid = filter.cid
        // A filter with a single cid opens that newspaper directly.
        if (cid != null) {
            pageController.showNewspaper(dialogRouter, cid, null)
        } else {
            // The cid is null in this branch, so the flag depends only on the two lists being
            // non-empty.
            val isSearch = filter.cid != null || filter.cidList.isNotEmpty() || filter.featuredByHotSpotCidList.isNotEmpty()
            // Book filters that have no books filter yet go to the books screen. Everything else
            // opens publications, with the search flag and its negation.
            if (filter.type == Newspaper.NewspaperType.Book && filter.booksFilter == null) {
                pageController.openBooks(this, filter, false)
            } else {
                pageController.openPublications(this, filter, isSearch, !isSearch)
            }
        }
    }

    /**
     * Wraps a Kotlin function as a LiveData Observer. Equality and hash code follow the wrapped
     * function, so two wrappers around the same function compare equal.
     */
    private class FunctionObserver<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {

        override fun onChanged(value: T) = function(value)

        @Suppress("UNCHECKED_CAST")
        override fun equals(other: Any?): Boolean {
            if (other is Observer<*> && other is FunctionAdapter) {
                return function == (other.getFunctionDelegate() as Function1<T, Unit>)
            }
            return false
        }

        override fun getFunctionDelegate() = function

        override fun hashCode(): Int = function.hashCode()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
