/*
 * Collections screen that hides the back button, title and logo, and hands menu clicks to the
 * home2 MultipleRssHomeFragment found among the router's children. In RSS-feed hub mode that child
 * opens a channel picker, otherwise a collection picker, and a result listener is registered on
 * the dialog router before opening so the picked value reaches a handler.
 */
package app.collections

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import app.activity.CollectionList
import app.core.Resource
import app.hub.PublicationsHubViewModel
import app.home2.PublicationSelectedHandler
import app.home2.SelectedCollectionHandler
import app.settings3.AppConfig
import com.evsanor.nationalpost.android.R

 class MultipleRssHomeFragment : CollectionsBaseFragment() {

     override fun onCollectionMenuClick(v: View) {
         (routerFragment?.getChildFragments()?.filterIsInstance<app.home2.MultipleRssHomeFragment>()?.firstOrNull() as app.home2.MultipleRssHomeFragment).apply {
             if (viewModel.getHubMode() == AppConfig.NewsFeedApi.PublicationsRSSFeed) {
                 val args = Bundle()
                 viewModel.rssFeedState.value?.data?.let {
                     // Channel ids go under CHANNEL_CIDS only when feed data is loaded; otherwise
                     // the picker gets an empty Bundle.
                     args.putStringArrayList("CHANNEL_CIDS", ArrayList(it))
                 }
                 dialogRouter?.let { it.setFragmentResultListener("channels", PublicationSelectedHandler(this)) }
                 pageController.openChannels(dialogRouter, args)
             }
             else {
                 dialogRouter?.let { it.setFragmentResultListener("collections", SelectedCollectionHandler(this)) }
                 pageController.openCollections(dialogRouter, Bundle());
             }
         }
     }

     /**
      * Empty body, so collection list updates leave this screen's menu as it is.
      */
     override fun updateCollectionsMenu(collectionsResource: Resource<CollectionList>) {

     }

     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
         super.onViewCreated(view, savedInstanceState)
         view.findViewById<View>(R.id.collection_back).visibility = View.GONE
         view.findViewById<View>(R.id.collection_menu).visibility = if (settings.oemBuildParams.homeLayoutMode == AppConfig.HomeLayoutMode.MULTIPLE_RSS_ONLY_TABS) View.GONE else View.VISIBLE
         view.findViewById<View>(R.id.toolbar_title).visibility = View.GONE
         view.findViewById<View>(R.id.collection_logo).visibility = View.GONE
     }
 }
