/*
 * Toggles an article's read-later state and reports whether the feature is available.
 * saveToReadLater flips the local state at once and refreshes the view. When the returned
 * Completable runs, it reads the server's collections, writes the opposite state, then persists
 * and broadcasts the article. A failure flips the local state again.
 */
package app.activity

import app.di.AppComponent3 as AppComponent
import app.events.ArticleEvent
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.UUID
import reactive.ValueRelay

fun saveToReadLater(service: Service, article: Article, updateViewAction: () -> Unit): Completable {
    val res = AppComponent.current().notificationManager

    val readLaterCollection = Collection().apply {
        id = "readlater"
        name = "Read later"
        typeCode = 1
    }

    val text = article.legacyText
    val selectedIds = article.collections
    // Empty legacyText with no collections counts as not saved, so the read-later id is added;
    // every other state is cleared.
    if (text.isNullOrEmpty()) {
        if (selectedIds.isEmpty()) {
            selectedIds.add(readLaterCollection.id)
        } else {
            selectedIds.clear()
            article.legacyText = null
        }
    } else {
        selectedIds.clear()
        article.legacyText = null
    }

    updateViewAction()

    return res.fetchArticleCollections(service, article.rootName)
        .map { collections ->

            val initial = HashSet<Collection>()
            val root = collections.asJsonObject
            val json = root.getAsJsonArray("collections")
            article.setSelectedIds(json)

            val selectedIds = article.hasSelections()

            // This is decided from the server's selections, not the local toggle. If any
            // collection is selected, the article leaves all of them; otherwise it goes into read
            // later.
            if (selectedIds) {
                initial.clear()
            } else {
                initial.add(readLaterCollection)
            }

            // blockingAwait holds this step until the server update finishes, so local state
            // changes only after it succeeds.
            res.loadArticleCollections(service, article, initial)
                .blockingAwait()

            if (initial.isEmpty()) {
                val selectedIds = article.collections
                selectedIds.clear()
                article.legacyText = null
            } else {
                article.collections.add(readLaterCollection.id)
            }

            AppComponent.current().eventStorage.updateArticle(article)
            ValueRelay.DEFAULT.emit(ArticleEvent(article))
        }
        .ignoreElement()
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError {
            val selectedIds = article.collections
            if (selectedIds.isNotEmpty()) {
                selectedIds.clear()
                article.legacyText = null
            } else {
                selectedIds.add(readLaterCollection.id)
                article.legacyText = UUID.randomUUID().toString()
            }
        }
}

fun isReadLaterEnabled(service: Service): Boolean {
    // Registered users always have the feature; other users depend on the configuration flag.
    return service.isRegisteredUser ||
            AppComponent.current().appConfiguration.articleSettings.readLaterEnabled
}
