/*
 * Applies a just-queued comment to a CommentsThread in memory and returns that same thread. In
 * editing mode it only replaces the text and attachments of existing, and does nothing when
 * existing is null. Otherwise it builds a new comment for the current user, marks it unposted with
 * a postTimeStamp of -1, and keys it by postId or, when that is empty, by its offline id.
 */
package social

import android.text.TextUtils
import app.activity.ArtifactInfo
import app.activity.Comment
import app.activity.CommentsThread
import userprofile.UserProfile
import java.util.concurrent.Callable

internal class CommentAddTask(
    private val editing: Boolean,
    private val existing: Comment?,
    private val body: String,
    private val attachments: ArrayList<ArtifactInfo>,
    private val thread: CommentsThread,
    private val offlineId: Long?,
) : Callable<CommentsThread> {
    override fun call(): CommentsThread {
        if (editing) {
            existing?.let {
                it.text = body
                it.attachments = attachments
            }
        } else {
            val service = thread.service
            val firstAuthor = thread.firstAuthor
            val comment = Comment()
            comment.parent = existing
            comment.text = body
            comment.attachments = attachments
            val userInfo = service.userInfo
            // The account's user name is preferred; the service's display name is used when no
            // user info is loaded.
            val displayName = if (null != userInfo) userInfo.userName else service.userDisplayName
            comment.userProfile = UserProfile(displayName, firstAuthor)
            comment.userAccountNumber = service.accountNumber
            comment.postTimeStamp = -1L
            comment.offlineId = offlineId
            val postId = comment.postId
            val key = if (TextUtils.isEmpty(postId)) comment.offlineId.toString() else comment.postId
            // Adding a reply rebuilds topLevelComments from scratch, calling collectReplies for
            // each comment not yet in the list. postsCount grows only for new comments, never for
            // edits.
            if (null != existing) {
                thread.commentsById.put(key, comment)
                existing.addReply(comment)
                thread.topLevelComments = ArrayList(thread.commentsById.size)
                for (item in thread.commentsById.values) {
                    if (!thread.topLevelComments.contains(item)) {
                        thread.collectReplies(item)
                    }
                }
            } else {
                thread.topLevelComments.add(comment)
                thread.commentsById.put(key, comment)
            }

            thread.postsCount++
        }
        return thread
    }
}
