/*
 * Runs the publication search screen: it reads a filter and a titles-only flag from its arguments,
 * passes them to the view model, and shows the view model's state by toggling the loading and
 * results views. Text changes in the search field become SearchCharacter actions, and the back and
 * close buttons become CloseSearch. View-model effects, vertical list scrolls and dialog
 * detachment each hide the keyboard. onAttach must run before initBinding, since the factory it
 * fetches builds the view model. The dialog back-stack listener is added in initBinding and
 * removed in onDestroyView.
 */
package publications.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.articledetails.BaseBindingFragment
import app.di.ConfigHolder
import app.di.AppComponent2
import callbacks.ActionHolder
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode
import com.evsanor.pressreader.android.publications.databinding.FragmentPublicationsSearchBinding
import kotlinx.coroutines.launch

class PublicationsSearchFragment(args: Bundle) : BaseBindingFragment<FragmentPublicationsSearchBinding>(args) {

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentPublicationsSearchBinding =
        FragmentPublicationsSearchBinding::inflate
    /**
     * One instance is kept so that the object registered in initBinding is the same one
     * unregistered in onDestroyView.
     */
    val dialogRouterAction =
        ActionHolder().also { it.onDetached = { _, _ -> binding.searchSearch.hideKeyboard() } }

    companion object {
        const val defaultFlags = 0
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var viewModel: PublicationsSearchViewModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the shared holder contains any other component
        // type.
        viewModelFactory = (ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl).viewModelFactoryProvider.get()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        dialogRouter?.removeBackStackListener(dialogRouterAction)
    }

    override fun FragmentPublicationsSearchBinding.initBinding() {
        viewModel = ViewModelProvider(viewModelStore, viewModelFactory).get(PublicationsSearchViewModel::class.java)
        // With no "filter" argument the search uses FilterMode.All, and "onlyTitles" defaults to
        // false.
        val filter = args.getParcelable<NewspaperFilter>("filter") ?: run {
            NewspaperFilter(FilterMode.All)
        }
        val onlyTitles = args.getBoolean("onlyTitles", false)
        viewModel.run {
            setup(filter, onlyTitles)
            val stateOwner = viewLifecycleOwner
            stateOwner.lifecycleScope.launch {
                // Collects only while the view is at least STARTED. Only SearchLoading shows the
                // spinner and only SearchResultProvided shows the list, so SearchIdle and
                // SearchError hide both views.
                state.flowWithLifecycle(stateOwner.lifecycle).collect { searchState ->
                    binding.searchLoadingStatusView.isVisible = searchState is SearchState.SearchLoading
                    binding.searchPublicationsView.isVisible = searchState is SearchState.SearchResultProvided
                }
            }
            val effectsOwner = viewLifecycleOwner
            effectsOwner.lifecycleScope.launch {
                // Every effect hides the keyboard, whatever its value.
                effects.flowWithLifecycle(effectsOwner.lifecycle).collect {
                    binding.searchSearch.hideKeyboard()
                }
            }
            // Observed with viewLifecycleOwner, so the observation ends with the view and is
            // registered again when the view is recreated.
            results.observe(viewLifecycleOwner, BookmarksCallback::invoke)
        }
        // The results list is offset from the top by the section-spacing dimension.
        val scrollThreshold = resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
        binding.searchPublicationsView.setTopOffset(scrollThreshold)
        binding.searchPublicationsView.itemsRecycler.addOnScrollListener(ScrollListener(this@PublicationsSearchFragment))
        binding.searchSearch.run {
            setText(viewModel.searchRepository.getQuery())
            focusInput()
            setListener(SearchTextListener(this@PublicationsSearchFragment))
            setShowBackIcon(true)
            // Back and close both send the same CloseSearch action.
            setOnBackListener { viewModel.setAction(SearchAction.CloseSearch) }
            setOnCloseListener { viewModel.setAction(SearchAction.CloseSearch) }
        }
        dialogRouter?.addBackStackListener(dialogRouterAction)
    }
}
