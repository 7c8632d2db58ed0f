/*
 * Listens for search resource updates for a SearchArticlesLoader and ignores anything that is not
 * a success. On success it takes the result's items from startOffset onward. If there are any, it
 * pushes them once to the loader's pending subject and completes that subject; if not, it marks
 * the loader exhausted.
 */
package app.publications.search

import androidx.lifecycle.Observer
import app.core.Resource
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult

class ArticlesObserver(private val owner: SearchArticlesLoader) : Observer<Resource<*>> {
    override fun onChanged(res: Resource<*>) {
        if(res is Resource.Success<*>)
        {
            val result = res.data as ArticlesSearchResult
            val items = result.items ?: arrayListOf()
            val show = items.subList(result.startOffset, items.size)
            if(show.isEmpty()) {
                owner.exhausted = true
            } else {
                owner.pendingCallback?.onNext(show)
                owner.pendingCallback?.onComplete()
            }
        }
    }
}
