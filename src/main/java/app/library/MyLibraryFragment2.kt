/*
 * Fragment for the library's see-all screen. In onCreateView it takes a view model from the app
 * component, reads the title dimensions and inflates the layout. It then wires the toolbar, app
 * bar, menu and downloads view to that model and to this fragment. The view model's loading stream
 * shows or hides the toolbar actions, and that subscription is added to the inherited subscription
 * container. onResume marks My Library as the active navigation button.
 */
package app.library

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView
import com.evsanor.pressreader.android.oem.publications.view.ToolbarActionsView
import app.articledetails.SubscriptionController
import app.context.NavigationBarController
import app.di.AppComponent3 as AppComponent
import app.di3.AppInitializer
import app.issues3.MyLibraryViewModel
import io.reactivex.internal.functions.Functions

class MyLibraryFragment2 : SubscriptionController() {

    companion object {
        const val DEFAULT_POSITION = 0
    }


    /**
     * These three values are public defaults. onCreateView replaces them with dimension resources,
     * which getDimension returns in pixels.
     */
    var titleSmallFont = 12F
    var titleLargeFont = 20F
    var titleOffsetX = 48F
    /**
     * This is set only when AppInitializer.instance and its appComponent are both non-null. If it
     * is not set, the later reads in onCreateView throw UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MyLibraryViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppInitializer.instance
            ?.appComponent
            ?.let { viewModel = it.createSessionManager() }

        titleSmallFont = resources.getDimension(R.dimen.publications_title_small_font)
        titleLargeFont = resources.getDimension(R.dimen.publications_title_large_font)
        titleOffsetX = resources.getDimension(R.dimen.publications_title_offset_x)

        val root = inflater.inflate(R.layout.fragment_mylibrary_see_all, container, false)

        // Toggle the toolbar actions' visibility from the view model's stream
        subscription.add(viewModel.loadingSubject
            .subscribe(ToolbarVisibilityListener(root), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION))

        root.findViewById<ToolbarActionsView>(R.id.toolbar).bindModel(viewModel)
        // With vertical navigation, passing a null icon removes the back arrow. Otherwise the
        // white back arrow drawable is shown.
        root.findViewById<Toolbar>(R.id.main_toolbar).setNavigationIcon(if (AppComponent.current().appConfiguration.navigation.isVerticalNavigation) null else root.resources.getDrawable(R.drawable.ic_arrow_back_white_24dp, null))
        root.findViewById<Toolbar>(R.id.main_toolbar).setNavigationOnClickListener(DispatchClickListener(0, this))

        root.findViewById<AppBarLayout>(R.id.appbar).addOnOffsetChangedListener(ToolbarTitleOffsetListener(this))

        root.findViewById<View>(R.id.menu).setOnClickListener(MenuClickListener(root, this))
        root.findViewById<DownloadedView>(R.id.downloads_view).loadDownloads(viewModel)
        return root
    }

    override fun onResume() {
        super.onResume()
        AppComponent.current().libraryProvider.setActiveButton(this, NavigationBarController.NavigationButton.MY_LIBRARY)
    }


    /**
     * Function object used as the onNext consumer. True makes the toolbar actions visible. False
     * sets them to GONE, so they also take no layout space.
     */
    class ToolbarVisibilityListener(private val view: View) : (Boolean) -> Unit {
        override fun invoke(v: Boolean) {
            view.findViewById<ToolbarActionsView>(R.id.toolbar).visibility = if (v) View.VISIBLE else View.GONE
        }

    }
}
