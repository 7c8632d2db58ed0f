/*
 * An RxJava Consumer whose behavior depends on a kind fixed at construction, with first and second
 * cast to different types per kind, so a mismatched pairing throws ClassCastException on the first
 * value. For kind 0, it records an article change on a RadioViewModel and emits it, and announces
 * a section change when the loader's issueCount differs from the selected index. It then sends a
 * toolbar label built from the issue date and section. For any other kind, it turns
 * uploaded-artifact JSON into an attachment on an AddCommentView and loads the image into it.
 */
package app.radio3

import android.view.View
import android.widget.ImageView
import app.activity.ArtifactInfo
import app.feed2.ThumbnailLoader
import io.reactivex.functions.Consumer as Consumer2
import app.state.ArticleChange
import com.bumptech.glide.Glide
import com.google.gson.JsonElement
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Locale

// kind 0: radio article change for a view model, any other kind: uploaded comment attachment
class SwitchingConsumer: Consumer2<Any?> {
    /**
     * The selector for accept's behavior. It never changes after construction.
     */
    private val kind: Int
    /**
     * A RadioViewModel for kind 0 and an AddCommentView otherwise.
     */
    private val first: Any
    /**
     * A ThumbnailLoader for kind 0 and, otherwise, the image source string loaded by Glide.
     */
    private val second: Any

    constructor(kind: Int, first: Any, second: Any) {
        this.kind = kind
        this.first = first
        this.second = second
    }

    override fun accept(value: Any?) {
        when (kind) {
            0 -> {
                val viewModel: RadioViewModel = this.first as RadioViewModel
                val provider: ThumbnailLoader = this.second as ThumbnailLoader
                // The stream value must be an ArticleChange for kind 0, or the cast throws.
                val event = value as ArticleChange
                val article = event.article
                // The article is stored before the effect is sent, so the view model already holds
                // it when ArticleChanged goes out.
                viewModel.currentArticle = article
                viewModel.sendEffect<PlayerEvent2.ArticleChanged>(
                    PlayerEvent2.ArticleChanged(
                        event
                    )
                )


                // This runs only when issueCount differs from selectedIndex and articles exist.
                // The group at issueCount is fetched, or null if get throws, and is sent as
                // SectionChanged. Storing the index afterwards keeps the same section from being
                // announced again.
                if (viewModel.selectedIndex != provider.issueCount &&
                    provider.getArticles() != null
                ) {
                    val articleGroup = runCatching { provider.getArticles()?.get(provider.issueCount) }
                        .onFailure { b -> Timber.d(b) }.getOrNull()
                    viewModel.sendAction(RadioState.SectionChanged(articleGroup))
                    viewModel.selectedIndex = provider.issueCount
                }
                // With no issue date, the date part is an empty string.
                val formattedDate = article.issueDate?.let {
                    SimpleDateFormat(
                        viewModel.serviceManager.context.getString(R.string.date_format_1),
                        Locale.getDefault()
                    ).format(it)
                } ?: ""
                // Probes the group at issueCount again. Any exception is logged and treated as no
                // group.
                val areBranches = runCatching {
                    provider.getArticles()?.get(provider.issueCount) != null
                }
                areBranches.exceptionOrNull()?.let { b -> Timber.d(b) }
                val isNotNull = areBranches.getOrDefault(false)
                // With date text D and section S the label is "D · S". The article's sectionName
                // is used first, and the group's title is used when it is null. Without a group,
                // only D is shown.
                val sectionName =
                    if (isNotNull) "%s · %s"
                            .format(
                                formattedDate,
                                article.sectionName ?: provider.getArticles()?.get(provider.issueCount)?.title
                            )
                    else "%s".format(formattedDate)
                viewModel.sendAction(RadioState.ToolbarCurrentPositionLabel(sectionName))
            }
            else -> {
                val view: AddCommentView = this.first as AddCommentView
                val branch1: String = this.second as String
                // For other kinds, the value must be a JsonElement holding an object, or the cast
                // or getAsJsonObject throws.
                val commentArtifact = value as JsonElement
                // Sends message 200005 to the view's handler before the JSON is read.
                view.handler.sendEmptyMessage(
                    200005
                )
                val json = commentArtifact.getAsJsonObject()
                val artifactInfo = ArtifactInfo()
                // PascalCase keys are checked first, then camelCase. If neither ArtifactId nor
                // artifactId is present, the ArtifactInfo is still added with its fields as
                // constructed.
                if (json.has("ArtifactId")) {
                    artifactInfo.artifactId = json.get("ArtifactId").getAsLong()
                    artifactInfo.objectId = json.get("FileId").getAsString()
                    json.get("Uri").getAsString()
                } else if (json.has("artifactId")) {
                    artifactInfo.artifactId = json.get("artifactId").getAsLong()
                    artifactInfo.objectId = json.get("fileId").getAsString()
                    json.get("uri").getAsString()
                }
                view.attachments.add(artifactInfo)
                val size: Int = view.attachments.size
                // Right after the add, the size is at least 1, so the container is made visible
                // here.
                val numToBase64String = if (size > 0) View.VISIBLE else View.GONE
                view.attachmentsContainer.visibility = numToBase64String
                val attachmentLayout: ImageView = view.createAttachmentView(artifactInfo, view.attachmentsContainer)
                // The image view's parent, not the image itself, is what gets added to the
                // container.
                val attachRemoveButton: View = attachmentLayout.getParent() as View
                view.attachmentsContainer.addView(attachRemoveButton)
                // Glide loads the second constructor argument as the image source into the new
                // attachment view.
                Glide.with(attachmentLayout.getContext()).load(branch1).into(attachmentLayout)
            }
        }
    }
}
