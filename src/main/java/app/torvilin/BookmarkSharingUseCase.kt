/*
 * Builds a shareable direct link for an article, a saved page set or a group of issue pages, and
 * returns it as a Single. The branch is chosen by which argument is present. Each branch requests
 * the link from the service and maps the response to a string. The result is then delivered on the
 * main thread and wrapped in a progress action labelled for bookmark creation. Any error shows an
 * alert dialog and still reaches the subscriber, because doOnError does not consume it.
 */
package app.torvilin

import android.app.Activity
import app.activity.CollectionItem
import app.api.PageSetRequests
import app.deeplink.MultiMapper as DeepLinkFunction
import app.accounts.migration.MappingFunction
import app.di.AppComponent3
import app.article2.Article
import app.article2.Issue
import io.reactivex.android.schedulers.AndroidSchedulers
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import progress.ActionHandler
import app.gifts.DirectLinkMapper as ResponseMapper
import io.reactivex.Single

class BookmarkSharingUseCase : ShareTextSource {
    override fun createShareText(activity: Activity, service: Service, article: Article?, issue: Issue?, set: CollectionItem?, pages: Set<Int>?): Single<String> {
        // Branches are tried in order, so an article wins over a set and a set wins over an issue.
        // For example, passing both an article and a set requests only the article's link.
        val source= when {
            article != null -> {
                ApiRequest(service, "v1/articles/${article.rootName}/directlink/")
                    .get().map(ResponseMapper())
            }
            set != null -> {
                PageSetRequests.getDirectLink(service, set.title).map(ResponseMapper())
            }
            issue?.newspaper != null -> {
                val newspaper = issue.newspaper
                val area = newspaper.articleRegions?.findPageSet(pages)
                // When no existing page set in the newspaper's regions matches the pages, the
                // pages are first added to the issue and the result passes through the extra
                // mappers.
                if (area == null) {
                    PageSetRequests
                        .addPagesToIssue(service, issue.id, pages)
                        .flatMap(DeepLinkFunction(4, service))
                        .map(ResponseMapper())
                        .map(MappingFunction(3, newspaper))
                } else {
                    PageSetRequests.getDirectLink(service, area.title).map(ResponseMapper())
                }
            }

            else -> {
                // With nothing to link, a plain value is emitted and still goes through the
                // progress and error wrappers below.
                Single.just("")
            }
        }

        @Suppress("UNCHECKED_CAST")
        return (source as Single<String>).observeOn(AndroidSchedulers.mainThread())
            .compose(ActionHandler(activity, R.string.creating_bookmark))
            .doOnError(LambdaConsumer(ErrorDialogHandler(activity)))
    }

    /**
     * Error callback that turns the throwable's message into a string resource through ErrorMapper
     * and shows it in a simple alert under the generic error title.
     */
    private class ErrorDialogHandler(val activity : Activity) : Function1<Throwable, Unit> {
        override fun invoke(throwable: Throwable) {
            val resId = ErrorMapper.toMessageRes(throwable.message)
            val warning = activity.getString(resId)
            val dialogs = AppComponent3.current().dialogHelper
            val title = activity.getString(R.string.error_dialog_title)
            dialogs.createSimpleAlertDialog(activity, title, warning).show()
        }
    }
}
