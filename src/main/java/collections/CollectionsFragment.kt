/*
 * Shows a dialog that lists collections, grouping them into folders by their slash-separated
 * names. onAttach takes the view-model factory from the app component, which the viewModels
 * delegate needs before onCreateView first reads viewModel. onCreateView inflates the layout,
 * seeds the view model from the arguments and registers observers, then binds the toolbar, list
 * and loading status view. LiveData delivers to those observers only once the view lifecycle has
 * started, which is after the views are bound. Picking an entry goes through
 * CollectionSelectionHandler.
 */
package collections

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.activity.CollectionList
import app.articledetails.BaseDialogFragment
import app.articles.preview.ArticleBinder
import app.authorization.DialogClickListener2
import app.collections.viewmodel.CollectionsViewModel
import app.di.AppComponent3
import app.di3.AppInitializer
import app.view.setupRootView

import app.logging.showStatusOrEmpty

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.expandablerecyclerview.models.ExpandableGroup

class CollectionsFragment : BaseDialogFragment() {

    // region View models

    val viewModel: CollectionsViewModel by viewModels(factoryProducer = { viewModelProvider })
    /**
     * This is set only in onAttach, and only when AppInitializer.instance and its appComponent are
     * non-null. Until then, reading viewModel fails because the factory is still uninitialised.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory

    // endregion

    // region UI properties

    private var toolbar: Toolbar? = null
    /**
     * Both this and loadingStatusView are found in onCreateView and stay null if the layout lacks
     * them, so every use goes through a safe call.
     */
    private var recyclerView: RecyclerView? = null
    private var loadingStatusView: LoadingStatusView? = null

    // endregion

    // region Fragment life cycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        AppInitializer.instance
            ?.appComponent
            ?.run { viewModelProvider = viewModelFactoryProvider.get() }
        // Records the dialog as shown, but only while an activity is attached.
        activity?.run { AppComponent3.current().eventStorage.onDialogShown(this) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.collections_popup, container, false).apply {
            // A missing CID becomes an empty string, while the profile id and collection list are
            // passed on as null when absent.
            viewModel.initialize(
                arguments?.getString("COLLECTIONS_CID") ?: "",
                arguments?.getString("COLLECTIONS_PROFILE_ID"),
                arguments?.getParcelableArrayList<Collection>("COLLECTIONS")?.toList()
            )

            viewModel.collectionsState.observe(viewLifecycleOwner, Observer {
                it.data
                    ?.run {
                        // Names without a leading '/' stand alone; "/folder" names group the "/folder/..." collections
                        val groups = ArrayList<ExpandableGroup>()
                        // Example: for "News", "/Sport", "/Sport/Hockey" and "/Sport/Golf", "News"
                        // becomes its own group and "/Sport" a folder with Hockey and Golf.
                        // "/Sport/Hockey" and "/Sport/Golf" have two slashes each, so they appear
                        // only as children.
                        for (collection in this) {
                            if (!collection.name.startsWith('/')
                            ) {
                                groups.add(ExpandableGroup(collection.name, listOf(collection)))
                            } else if (collection.name.startsWith(
                                    "/"
                                ) && collection.name
                                    .filter { ch -> ch == '/' }
                                    .length == 1
                                && groups.firstOrNull { group -> group.title == collection.name } == null
                            ) {
                                groups.add(
                                    ExpandableGroup(collection.name,
                                        this.filter {
                                            // Adding the trailing '/' keeps "/Sport" from taking
                                            // "/Sports/x" and leaves the folder entry itself out
                                            // of its own children.
                                            it.name.startsWith(
                                                collection.name + '/'
                                            )
                                        }
                                    ))
                            }
                        }
                        ExpandableCollectionAdapter(groups).apply {
                            // The adapter asserts this value non-null when an entry is tapped, so
                            // the data's nextPageToken must be set for a selection to go through.
                            selectedProfileId = this@run.nextPageToken
                            // Every state update builds a new adapter with a fresh handler bound
                            // to this fragment.
                            listener = CollectionSelectionHandler(
                                fragment = this@CollectionsFragment
                            )
                        }
                    }
                    ?.run { recyclerView?.adapter = this }

                // This runs on every update, even when data is null, so the state still reaches
                // the status view along with the empty-result text.
                loadingStatusView?.let { statusView ->
                    it.showStatusOrEmpty(statusView, null, getString(R.string.collections_empty_result))
                }
            })

            // The masthead is bound to the title only when catalog data is present; a null state
            // or null data leaves the title untouched.
            viewModel.catalogState.observe(viewLifecycleOwner, Observer {
                it?.data
                    .run {
                        if (this != null) {
                            toolbar
                                ?.findViewById<TextView>(R.id.oem_collections_title)
                                ?.let { titleView -> ArticleBinder.subscribeMasthead(eventBus, this, titleView) }
                        }
                    }
            })
        }
        .apply root@{
            // This second apply block runs straight after the first on the same inflated root and
            // fills the fields the observers use.
            toolbar = findViewById(R.id.oem_collections_toolbar)

            loadingStatusView =  findViewById(R.id.collections_loading_status_view)

            recyclerView = findViewById<RecyclerView>(R.id.collections_list)?.apply {
                // This is a non-null local lookup that the scroll listener keeps, so the toolbar
                // it recolours does not depend on the nullable field.
                val toolbar: Toolbar = this@root.findViewById(R.id.oem_collections_toolbar)

                context
                    .run { LinearLayoutManager(this) }
                    .run { layoutManager = this }

                addOnScrollListener(ToolbarScrollListener(toolbar))
            }

            toolbar?.findViewById<TextView>(R.id.oem_collections_title)
                ?.apply {
                    // Title and logo use opposite showLogo checks, so exactly one of them is
                    // visible.
                    visibility = if (viewModel.appConfiguration.branding.showLogo) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }

            toolbar?.findViewById<ImageView>(R.id.oem_collections_logo)
                ?.apply {
                    // The logo is tinted with colorOnSecondary only when filterEnabled is set, and
                    // otherwise keeps its own colours.
                    if (viewModel.filterEnabled) {
                        setColorFilter(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.colorOnSecondary
                            )
                        )
                    }

                    visibility = if (viewModel.appConfiguration.branding.showLogo) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

            toolbar?.findViewById<ImageView>(R.id.oem_collections_close)
                ?.apply {
                    setOnClickListener { finish() }
                }

            loadingStatusView?.button?.setOnClickListener(DialogClickListener2(this@CollectionsFragment, 1))

            findViewById<View>(R.id.root)
                .setupRootView()
        }
    }

    // endregion
}
