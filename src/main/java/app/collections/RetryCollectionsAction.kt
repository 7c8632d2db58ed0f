/*
 * Argument-free retry that refreshes the given article through the fragment.
 */
package app.collections

import app.article2.Article

 class RetryCollectionsAction(private val fragment: CollectionsBaseFragment, private val item: Article) : Function0<Unit> {
     override fun invoke() {
         fragment.refreshArticle(item)
     }
 }
