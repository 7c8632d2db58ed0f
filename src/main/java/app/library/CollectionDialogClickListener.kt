/*
 * Handles one click for one of two screens, chosen by kind: kind 0 starts an issue download on an
 * IssueViewModel, and any other kind saves the collection edited in an EditBookmarkDialog. The
 * save path checks the trimmed name, shows progress, then builds a single result that either
 * creates a collection, when the dialog has none, or updates the existing one. It sends a direct
 * API request when online and takes a repository or offline path otherwise. The result is observed
 * on the main thread and passed to the dialog's consumers, and the dialog's disposables keep the
 * subscription.
 */
package app.library

import android.text.TextUtils
import android.view.View
import app.api.CollectionCacheWriter
import app.api.request.CreateCollectionRequest
import app.api.request.FetchRequest
import app.bookmarks.EditBookmarkDialog
import app.bookmarks.ErrorConsumer
import app.common.ResultConsumer
import app.core.NetworkUtils
import app.issues3.IssueViewModel
import com.google.gson.JsonObject
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.net.ApiRequest
import social.ArticleCollectionsRepository
import social.CollectionExporter
import social.CollectionMapper
import social.CollectionSyncTask

/**
 * The type of data must match kind, an IssueViewModel for 0 and an EditBookmarkDialog otherwise,
 * or the cast in onClick throws a ClassCastException.
 */
class CollectionDialogClickListener<T : Any?>(
    val kind: Int,
    val data: T,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (data as IssueViewModel).let {
                it.downloadIssue(0, true)
            }
            else -> (data as EditBookmarkDialog).let {
                // Same trimming rule as java.lang.String.trim()
                val collectionName = it.labelName.getEditText()!!.getText().toString().trim { c -> c <= ' ' }
                // An empty or whitespace-only name stops here with a field error and no request;
                // for example "   " trims to "".
                if (TextUtils.isEmpty(collectionName)) {
                    it.labelName.setError(it.getContext().getString(R.string.error_collection_name_not_empty))
                } else {
                    it.showProgress()

                    val collection = it.collection
                    val isPublic = it.labelPublic.isChecked()
                    val presenter = it.presenter
                    val api = presenter.articleCollectionsRepository
                    val articleCollectionsService = presenter.service
                    // A null collection means the dialog is creating a new collection; otherwise
                    // it edits the one with collection.id.
                    val resultSingle: io.reactivex.Single<*> = if (collection == null) {
                        if (NetworkUtils.isNetworkConnected()) {
                            // Online create: the JSON text holding name and isPublic is assigned
                            // to the request's errorMessage before post(), e.g.
                            // {"name":"Sports","isPublic":true}.
                            ApiRequest(articleCollectionsService, "collections/").apply {
                                errorMessage = JsonObject().apply {
                                    addProperty("name", collectionName)
                                    addProperty("isPublic", isPublic)
                                }.let {
                                    it.toString()
                                }
                            }.post()
                        } else {
                            // Offline create uses other JSON keys, title and is_public, and the
                            // response passes through CollectionMapper and then
                            // CollectionCacheWriter.
                            CreateCollectionRequest().apply {
                                body = JsonObject().apply {
                                    addProperty("title", collectionName)
                                    addProperty("is_public", isPublic)
                                }
                            }.let { collectionRequest ->
                                ArticleCollectionsRepository.readActionId(articleCollectionsService, collectionRequest)
                                    .map(CollectionMapper(collectionName, isPublic))
                                    .map(CollectionCacheWriter<Any, Any>(1, api))
                            }
                        }
                    } else {
                        if (NetworkUtils.isNetworkConnected()) {
                            ApiRequest(
                                articleCollectionsService,
                                "collections/${collection.id}/"
                            ).apply {
                                errorMessage = JsonObject().apply {
                                    addProperty("name", collectionName)
                                    addProperty("isPublic", isPublic)
                                }.let {
                                    it.toString()
                                }
                            }.put()
                        } else {
                            val id = collection.id
                            val request = FetchRequest().apply {
                                value = id
                                body = JsonObject().apply {
                                    addProperty("title", collectionName)
                                    addProperty("is_public", isPublic)
                                }
                            }
                            // A collection whose offlineId is not -1 runs CollectionSyncTask; one
                            // with -1 goes through the repository request instead.
                            val completable: io.reactivex.Completable = if (collection.offlineId != -1L) {
                                io.reactivex.Completable.fromAction(CollectionSyncTask(request, collection))
                            } else {
                                io.reactivex.Completable.fromSingle(
                                    ArticleCollectionsRepository.readActionId(articleCollectionsService, request)
                                )
                            }
                            // delaySubscription holds back the exporter callable until the
                            // completable finishes; if the completable fails, the exporter never
                            // runs and the error flows on.
                            io.reactivex.Single.fromCallable(CollectionExporter(api, collection, collectionName, isPublic))
                                .delaySubscription(completable)
                        }
                    }
                    // Errors pass to the presenter's consumer first, then results are delivered on
                    // the scheduler from io.reactivex.android.schedulers.AndroidSchedulers.
                    val scheduled = resultSingle.doOnError(ErrorConsumer(1, presenter))
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    // The dialog receives both the result and the error, and adding the
                    // subscription to its disposables lets it be cleared along with the dialog.
                    val observer = scheduled.subscribe(ResultConsumer(6, it), ErrorConsumer(0, it))
                    it.disposables.add(observer)
                }
            }
        }
    }
}
