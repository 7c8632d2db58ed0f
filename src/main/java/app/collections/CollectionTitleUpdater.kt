/*
 * Callback for a Newspaper resource: when it carries data and the fragment's selected collection
 * has no name, the publication, the fragment's subscription and the toolbar title view go to
 * ArticleBinder.subscribeMasthead.
 */
package app.collections

import android.widget.TextView
import app.articles.preview.ArticleBinder
import app.core.Resource
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper

 class CollectionTitleUpdater(private val fragment: CollectionsBaseFragment) : Function1<Resource<Newspaper>?, Unit> {
     override fun invoke(t: Resource<Newspaper>?) {
         t?.data?.let { publication ->
             if (fragment.viewModel.selectedCollection?.name.isNullOrEmpty()) {
                 // With no toolbar or no toolbar_title view, nothing is passed on.
                 fragment.toolbar?.findViewById<TextView>(R.id.toolbar_title)?.let {
                     ArticleBinder.subscribeMasthead(fragment.subscription, publication, it)
                 }
             }
         }
     }
 }
