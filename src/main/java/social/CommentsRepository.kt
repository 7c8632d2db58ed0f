/*
 * Loads, posts, votes on and deletes article comments, and works offline through queued actions.
 * postComment chains CommentPostTask, which queues the request and yields an offline id, into
 * AddCommentFunction, which puts the comment into the thread under that id. loadComments reads the
 * thread from the server when connected, and otherwise rebuilds it from queued comment actions.
 * All queuing runs on the IO scheduler.
 */
package social

import android.database.Cursor
import android.text.TextUtils
import app.activity.Comment
import app.activity.ArtifactInfo
import app.activity.CommentsThread
import app.comments2.CommentThreadAdapter
import app.api.request.ShareRequest
import app.books4.ServiceJsonMapper
import app.core.NetworkUtils
import app.db.SqlQueryHelper
import logging.Logger2 as Logger
import app.offline.OfflineActionManager
import json.JsonHelper
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.net.ApiRequest as ServiceRequest
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * serviceManager is public because CommentPostTask takes its fallback service when it queues new
 * comments.
 */
class CommentsRepository(
    val serviceManager: ServiceCache,
) {
    /**
     * Queues a comment ([isReply] set: it replaces [parent]'s queued action), then adds it to
     * [thread] locally under the queued action's offline id.
     */
    fun postComment(
        isReply: Boolean,
        parent: Comment?,
        method: String,
        thread: CommentsThread,
        text: String,
        attachments: ArrayList<ArtifactInfo>,
    ): Single<CommentsThread> =
        Single.fromCallable(CommentPostTask(this, isReply, parent, method, thread, text, attachments))
            .subscribeOn(Schedulers.io())
            .flatMap { AddCommentFunction(this, isReply, parent, text, attachments, thread).invoke(it) }

    /** Queues a vote on a comment; gives likes, dislikes and the vote now counted. */
    fun vote(service: Service, request: CommentThreadAdapter.VoteRequest, issueId: String): Single<IntArray> =
        Single.fromCallable(PostVoteTask(service, request, issueId)).subscribeOn(Schedulers.io())

    /** Queues the deletion of a comment (or drops it while it is still only queued). */
    fun deleteComment(service: Service, comment: Comment, thread: CommentsThread): Completable =
        Completable.fromAction(CommentDeleteTask(service, comment, thread.issueId, thread.articleId))
            .subscribeOn(Schedulers.io())

    companion object {
        // Offline, the thread is built lazily on subscription, so the database is read only when
        // the Single is subscribed.
        fun loadComments(
            service: Service,
            article: Article,
        ): Single<CommentsThread> {
            val result: Single<CommentsThread>
            // Online, GetArticleThread is requested for the article's rootName with
            // useContentProxy=true, then mapped by ServiceJsonMapper(2, service). Unlike the
            // offline branch, this branch sets no scheduler.
            if (NetworkUtils.isNetworkConnected()) {
                val articleId = article.rootName
                val request = ServiceRequest(
                    service,
                    "articlecomments/GetArticleThread"
                )
                request.addQueryParameter(
                    "articleid",
                    articleId
                )
                request.addQueryParameter(
                    "useContentProxy",
                    "true"
                )
                result = request.get()
                    .map(ServiceJsonMapper(2, service)) as Single<CommentsThread>
            } else {
                result = Single.fromCallable {
                val topic = CommentsThread()
                topic.service = service
                topic.topLevelComments = ArrayList()
                topic.commentsById = LinkedHashMap()
                topic.articleId = article.rootName
                // The title falls back to an empty string when the article has no headline.
                topic.articleTitle = if (null != article.getHeadline(true)) article.getHeadline(
                    true
                ).text else ""
                topic.issueId = article.issue.id

                // Rebuild the thread from comments still queued offline
                var cursor: Cursor? = null
                try {
                    // Rows with action type 4 for this service and article are the queued
                    // comments, and each is read back as a ShareRequest with that same type 4.
                    cursor = SqlQueryHelper.rawQueryWithTiming(
                        "select * from offline_actions where service_id=? and action_type=? and action_on_item=?", arrayOf(
                            service.serviceId.toString(),
                            4.toString(),
                            topic.articleId
                        )
                    )
                    if (null != cursor) {
                        while (cursor.moveToNext()) {
                            val request = OfflineActionManager.fromCursor(4, cursor) as ShareRequest
                            val comment = Comment.createLocal(service, request)
                            topic.commentsById.put(comment.offlineId.toString(), comment)
                            // A missing offline_parent_comment_id becomes "-1". A reply is
                            // attached only when its parent's row was read earlier, because the
                            // parent must already be in commentsById. Example: a row with parent
                            // 12 joins comment "12" only if that row came first.
                            val parentId =
                                    JsonHelper.getInt(request.body,
                                            "offline_parent_comment_id",
                                            -1).toLong().toString()
                            if (!TextUtils.isEmpty(parentId) && parentId != "0" && topic.commentsById.containsKey(
                                    parentId
                                )
                            ) {
                                topic.commentsById[parentId]!!.addReply(comment)
                            }
                        }
                    }
                } finally {
                    // Close failures are only logged, so they never replace the built thread or an
                    // exception from the query.
                    if (null != cursor) {
                        try {
                            cursor.close()
                        } catch (e: Exception) {
                            Logger.error(e)
                        }
                    }
                }

                // Every queued comment counts as a post, replies included. topLevelComments is
                // then rebuilt by calling collectReplies for each comment not yet in the list.
                topic.postsCount = topic.commentsById.size
                topic.topLevelComments = ArrayList(topic.commentsById.size)
                for (v: Comment in topic.commentsById.values) {
                    if (!topic.topLevelComments.contains(v)) {
                        topic.collectReplies(v)
                    }
                }
                topic
                }.subscribeOn(Schedulers.io())
            }
            return result
        }
    }
}
