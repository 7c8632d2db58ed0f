/*
 * Removes a comment while offline. A comment with a non-zero offline id exists only as a queued
 * action, so that action is deleted and nothing reaches the server. Otherwise, if it has a postId,
 * an UpdateRequest carrying the article, post and issue ids is queued. With neither id, nothing
 * happens.
 */
package social

import android.text.TextUtils
import app.activity.Comment
import app.api.request.UpdateRequest
import app.offline.OfflineActionManager
import data.offline.OfflineActionDbAdapter as OfflineActionsDao
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Action

internal class CommentDeleteTask(
        private val service: Service,
        private val comment: Comment,
        private val issueId: String,
        private val articleId: String,
) : Action {
    override fun run() {
        val offlineId = comment.offlineId
        if (offlineId != null && offlineId != 0L) {
            OfflineActionsDao.deleteAction(service, offlineId)
        } else {
            val postId = comment.postId
            if (!TextUtils.isEmpty(postId)) {
                val request = UpdateRequest()
                request.value = postId
                val json = JsonObject()
                json.addProperty("article_id", articleId)
                json.addProperty("post_id", postId)
                json.addProperty("issue_id", issueId)
                request.body = json
                OfflineActionManager.add(service, request)
            }
        }
    }
}
