/*
 * Collection loader for one article, held in request. It wraps the filtered list with no issue,
 * pages or page set, and compares a selection with the article's selectedIds. Saving an empty
 * selection calls deleteFromCollection and then clears the ids locally through RunnableTask type
 * 0; a non-empty one stores the collections and then CollectionSyncTask fetches them again.
 */
package feed.collections;

import app.comments2.BookmarkCollectionsAdapter;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.article2.Article;

import social.ArticleCollectionsRepository;

import app.api.CollectionRequests;

public final class CollectionLoader extends BaseCollectionLoader {
    public Article request;

    @Override
    public final BookmarkCollectionsAdapter buildResult(List<Collection> list) {
        return new BookmarkCollectionsAdapter(list, null, null, null, false);
    }

    @Override
    public final boolean matchesSelection(HashSet initialSelection) {
        Article article = this.request;
        article.getClass();
        Set initial = Collection.collectIds(initialSelection);
        HashSet resolved = article.selectedIds;
        // Equal sizes plus containsAll means equal sets: {a,b} against {a,b} is true, {a} against
        // {a,b} is false.
        return resolved.size() == initial.size() && resolved.containsAll(initial);
    }

    @Override
    public final io.reactivex.Completable load(HashSet current) {
        boolean isEmpty = current.isEmpty();
        Article article = this.request;
        // An empty selection takes its own request and follow-up instead of saving an empty list.
        if (isEmpty) {
            ArticleCollectionsRepository api = this.articleCollectionsRepository;
            Service service = this.service;
            api.getClass();
            String pubCode = article.getRootName();
            return CollectionRequests.deleteFromCollection(service, pubCode)
                    .doOnComplete(new RunnableTask(0, this));
        }
        ArticleCollectionsRepository api = this.articleCollectionsRepository;
        Service service = this.service;
        api.getClass();
        return ArticleCollectionsRepository.Companion.loadArticleCollections(service, article, current)
                .doOnComplete(new CollectionSyncTask(this));
    }

    @Override
    public final boolean canSelect() {
        // Selection is always allowed for an article, unlike PageSetLoader, which needs at least
        // one page.
        return true;
    }
}
