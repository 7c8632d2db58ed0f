/*
 * Error callback for one article: for any Throwable, null included, it refreshes that article in
 * the fragment and then shows a short network-error toast.
 */
package app.collections

import android.widget.Toast
import app.article2.Article
import com.evsanor.nationalpost.android.R

 class CollectionsErrorToast(private val fragment: CollectionsBaseFragment, private val item: Article) : Function1<Throwable?, Unit> {
     override fun invoke(it: Throwable?) {
         fragment.refreshArticle(item)
         Toast.makeText(fragment.requireContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show()
     }
 }
