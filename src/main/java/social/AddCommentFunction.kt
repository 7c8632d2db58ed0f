/*
 * Turns CommentAddTask into a function of the queued offline id, so CommentsRepository.postComment
 * can flatMap CommentPostTask's id into the local thread update. The task runs only when the
 * returned Single is subscribed, and isReply becomes its editing flag, so true rewrites parent in
 * place.
 */
package social

import app.activity.ArtifactInfo
import app.activity.Comment
import app.activity.CommentsThread
import io.reactivex.Single

internal class AddCommentFunction(
    private val owner: CommentsRepository,
    private val isReply: Boolean,
    private val parent: Comment?,
    private val text: String,
    private val attachments: ArrayList<ArtifactInfo>,
    private val thread: CommentsThread,
) : Function1<Long?, Single<CommentsThread>> {
    override fun invoke(offlineId: Long?): Single<CommentsThread> {
        return Single.fromCallable(
            CommentAddTask(
                isReply,
                parent,
                text,
                attachments,
                thread,
                offlineId
            )
        )
    }
}
