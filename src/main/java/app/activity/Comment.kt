/*
 * Models one comment in a thread, built either from a server JSON object or from a share request
 * for a post still queued offline. The JSON constructor accepts capitalized or camel-case keys and
 * sorts artifacts into video and image lists. It then turns images pasted into the text as img
 * tags into attachments, sizing each one from its cached file. addReply links replies into a tree
 * and sets the back-pointer in parent.
 */
package app.activity

import android.graphics.BitmapFactory
import app.api.request.ShareRequest
import app.files.ArticleImageUtils
import app.article2.Article2
import app.article2.LayoutRect
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import json.JsonHelper
import java.io.File
import java.util.LinkedList
import java.util.regex.Matcher
import java.util.regex.Pattern
import userprofile.UserProfile

class Comment {
    /** The id of the queued offline action that posts a comment not yet on the server. */
    var offlineId: Long? = null

    /**
     * Server id of the comment; it stays null for a comment built by createLocal.
     */
    var postId: String? = null

    /**
     * Id of the comment this one answers; createLocal fills it from parent_comment_id and falls
     * back to an empty string.
     */
    var parentPostId: String? = null

    var text: String? = null

    var commentKey: String? = null

    var userAccountNumber: Long = 0

    var userProfile: UserProfile? = null

    /**
     * Server post time taken from the JSON; createLocal sets it to -1.
     */
    var postTimeStamp: Long = 0

    var likeItVotes = 0

    var hateItVotes = 0

    @JvmField
    var currentVote = 0

    /**
     * Null until the first addReply call.
     */
    var replies: ArrayList<Comment>? = null

    @JvmField
    var isDeleted = false

    /**
     * List of attachments
     */
    @JvmField
    var attachments: ArrayList<ArtifactInfo>? = null

    /**
     * Every non-video artifact plus each image found in the text; null when there are none.
     */
    @JvmField
    var imageAttachments: LinkedList<ArtifactInfo>? = null
    /**
     * Artifacts that parse as VideoAttachment; the list is created on the first one, so it is null
     * when there are none.
     */
    @JvmField
    var videoAttachments: LinkedList<ArtifactInfo>? = null

    /**
     * Set on the child by addReply; null for a comment that was never added as a reply.
     */
    @JvmField
    var parent: Comment? = null

    constructor() {}
    constructor(`object`: JsonObject) {
        // The key casing picks the branch. An object with neither PostId nor postId sets nothing,
        // so text is still null when the image pass below runs.
        if (`object`.has("PostId")) {
            // capitalized field names
            isDeleted = `object`["IsDeleted"].asBoolean
            if (!isDeleted) {
                postId = `object`["PostId"].asString
                parentPostId = `object`["ParentPostId"].asString
                text = `object`["RawText"].asString
                commentKey = if (!`object`["CommentKey"].isJsonNull) `object`["CommentKey"].asString else null
                userAccountNumber = `object`["UserAccountNumber"].asLong
                userProfile = UserProfile(`object`["UserProfile"])
                postTimeStamp = `object`["PostTimeStamp"].asLong
                likeItVotes = `object`["LikeItVotes"].asInt
                hateItVotes = `object`["HateItVotes"].asInt
                currentVote = if (`object`["CurrentVote"].isJsonNull) 0 else `object`["CurrentVote"].asInt
                if (`object`.has("Artifacts") && `object`["Artifacts"].isJsonArray) {
                    val attachments = `object`["Artifacts"].asJsonArray
                    val attachmentsCount = attachments.size()
                    // An empty array leaves attachments null. Each artifact goes into attachments
                    // in server order and into exactly one typed list, so image, video, image
                    // gives three attachments, two image attachments and one video attachment.
                    if (attachmentsCount > 0) {
                        this.attachments = ArrayList(attachmentsCount)
                        for (i in 0 until attachmentsCount) {
                            val artifact = ArtifactInfo.parseArtifact(attachments[i].asJsonObject)
                            this.attachments!!.add(artifact)
                            if (artifact is VideoAttachment) {
                                if (videoAttachments == null) {
                                    videoAttachments = LinkedList()
                                }
                                videoAttachments!!.add(artifact)
                            } else {
                                addAttachment(artifact)
                            }
                        }
                    }
                }
            }
        } else if (`object`.has("postId")) {
            // camel-case field names
            isDeleted = `object`["isDeleted"].asBoolean
            if (!isDeleted) {
                postId = `object`["postId"].asString
                parentPostId = `object`["parentPostId"].asString
                text = `object`["rawText"].asString
                commentKey = if (!`object`["commentKey"].isJsonNull) `object`["commentKey"].asString else null
                userAccountNumber = `object`["userAccountNumber"].asLong
                userProfile = UserProfile(`object`["userProfile"])
                postTimeStamp = `object`["postTimeStamp"].asLong
                likeItVotes = `object`["likeItVotes"].asInt
                hateItVotes = `object`["hateItVotes"].asInt
                currentVote = if (`object`["currentVote"].isJsonNull) 0 else `object`["currentVote"].asInt
                // Same parsing as the capitalized branch, with camel-case keys.
                if (`object`.has("artifacts") && `object`["artifacts"].isJsonArray) {
                    val attachments = `object`["artifacts"].asJsonArray
                    val attachmentsCount = attachments.size()
                    if (attachmentsCount > 0) {
                        this.attachments = ArrayList(attachmentsCount)
                        for (i in 0 until attachmentsCount) {
                            val artifact = ArtifactInfo.parseArtifact(attachments[i].asJsonObject)
                            this.attachments!!.add(artifact)
                            if (artifact is VideoAttachment) {
                                if (videoAttachments == null) {
                                    videoAttachments = LinkedList()
                                }
                                videoAttachments!!.add(artifact)
                            } else {
                                addAttachment(artifact)
                            }
                        }
                    }
                }
            }
        }

        // process comments with pictures pasted into text
        if (!isDeleted) {
            // Here text must be non-null. The list is created even when no URL below matches, so
            // text with an unmatched img tag ends with an empty, non-null attachments.
            if (text!!.contains("<img")) {
                // The pattern looks behind for img src=" and takes everything up to the next
                // quote, so <img src="a.jpg"> yields a.jpg. A tag with any other attribute before
                // src yields no URL.
                val matcher: Matcher = Companion.imageUrlPattern.matcher(text)
                if (attachments == null) {
                    attachments = ArrayList()
                }
                while (matcher.find()) {
                    val url = matcher.group()
                    val artifact = ArtifactInfo()
                    artifact.previewUrl = url
                    // A request with an empty rect serves only as the key for finding the cached
                    // image file.
                    val request: Article2 = PreviewImageRequest()
                    request.rect = LayoutRect(0, 0, 0, 0)
                    request.url = url
                    // The preview size is read from the cached image file; a missing or
                    // undecodable file leaves the preview size at its default.
                    val file: File? = ArticleImageUtils.getCachedImageFile(request, 0, false)
                    val bitmap = if (file != null) BitmapFactory.decodeFile(file.getAbsolutePath()) else null
                    if (bitmap != null) {
                        artifact.previewWidth = bitmap.width
                        artifact.previewHeight = bitmap.height
                    }
                    // Inline images come after all server artifacts, both in attachments and in
                    // imageAttachments.
                    attachments!!.add(artifact)
                    addAttachment(artifact)
                }
                // Removes every tag from <img to its first >, whether or not a URL was found in
                // it. The spaces around the tag are left in place.
                text = text!!.replace("<img.+?>".toRegex(), "")
            }
        }
    }

    /**
     * Sets the back-link before adding so each reply can reach its parent. Adding the same reply
     * twice lists it twice.
     */
    fun addReply(reply: Comment) {
        if (replies == null) {
            replies = ArrayList()
        }
        reply.parent = this
        replies!!.add(reply)
    }

    /**
     * Creates the list lazily. It receives every non-video artifact and every inline image.
     */
    internal fun addAttachment(a: ArtifactInfo) {
        if (imageAttachments == null) {
            imageAttachments = LinkedList()
        }
        imageAttachments!!.add(a)
    }

    companion object {
        private val imageUrlPattern = Pattern.compile("(?<=<img src=\")[^\"]*")

        @JvmStatic
        fun createLocal(service: Service, req: ShareRequest): Comment {
            val comment = Comment()
            comment.offlineId = req.timestamp
            comment.text = JsonHelper.getString(req.body, "text", "")
            comment.parentPostId = JsonHelper.getString(req.body, "parent_comment_id", "")
            val userName: String? = if (service.userInfo != null) service.userInfo!!.userName else service.userDisplayName
            comment.userProfile = UserProfile(userName,
                    service.photoUrl)
            comment.userAccountNumber = service.accountNumber
            comment.postTimeStamp = -1L
            return comment
        }
    }
}
