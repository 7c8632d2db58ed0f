/*
 * Builds and queues a ShareRequest for a new or rewritten comment. It returns the offline action
 * id that CommentsRepository then uses to add the comment locally. The body carries the method,
 * issue, article, subject and text, plus a parent reference and attachment ids when present.
 */
package social

import app.activity.ArtifactInfo
import app.activity.Comment
import app.activity.CommentsThread
import app.api.request.ShareRequest
import app.offline.OfflineActionManager
import com.google.gson.JsonObject
import java.util.concurrent.Callable

internal class CommentPostTask(
    private val owner: CommentsRepository,
    private val isReply: Boolean,
    private val parent: Comment?,
    private val method: String,
    private val thread: CommentsThread,
    private val text: String,
    private val attachments: ArrayList<ArtifactInfo>?,
) : Callable<Long> {
    @Throws(Exception::class)
    override fun call(): Long {
        var method = method
        var isReply = isReply
        val parent = parent

        // isReply holds only while parent is still queued (non-zero offline id). Only then is
        // method forced and parent's action replaced instead of a new one being added.
        isReply = isReply && (parent != null) && (parent.offlineId != null) && (parent.offlineId != 0L)
        var grandparent : Comment? = null
        var threadTop : Comment? = null

        // threadTop becomes the top of the thread: the parent's own parent, or the parent itself
        // when it has none.
        if (parent != null) {
            threadTop = parent.parent
            if (threadTop === null) {
                threadTop = parent
            }
            else
            {
                grandparent = threadTop
            }
        }

        if (isReply) {
            method = "PostComment"
        }

        // A parent that has its own parent always points to that top comment. A top-level parent
        // is referenced for a new post but not when isReply rewrites it. Example: parent P under G
        // targets G; a top-level P targets P unless isReply.
        var replyTarget : Comment? = null
        if (!isReply || grandparent != null) {
            replyTarget = threadTop
        }

        val issueId = thread.issueId
        val articleId = thread.articleId
        val articleTitle = thread.articleTitle

        val request = ShareRequest(0)
        request.value = articleId

        val json = JsonObject()
        json.addProperty("method", method)
        json.addProperty("issue_id", issueId)
        json.addProperty("article_id", articleId)
        json.addProperty("subject", articleTitle)
        json.addProperty("text", text)

        request.body = json
        if (replyTarget != null) {
            // A target with a post id is referenced by it; otherwise its offline id is sent.
            if (replyTarget.postId != null) {
                json.addProperty("parent_comment_id", replyTarget.postId)
            } else {
                json.addProperty("offline_parent_comment_id", replyTarget.offlineId)
            }
        }

        if (this.attachments != null && this.attachments.size > 0) {
            // Example: artifacts 5 and 9 give "&fileIds=5&fileIds=9".
            var attachments = ""
            for (artifact: ArtifactInfo in this.attachments)
            {
                attachments += "&fileIds=" + artifact.artifactId
            }
            json.addProperty("attachments", attachments)
        }

        val service = owner.serviceManager.fallbackService
        var id: Long = 0

        if (isReply && parent != null) {
            id = OfflineActionManager.replace(request, parent.offlineId!!)
        } else {
            id = OfflineActionManager.add(service!!, request)
        }

        return id
    }
}
