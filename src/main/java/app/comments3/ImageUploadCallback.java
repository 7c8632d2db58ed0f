/*
 * Consumes the JSON reply of an image upload for the add-comment view and always hides the
 * progress view. For a non-null reply it records the artifact id and file id in a new ArtifactInfo
 * and adds it to the view's attachments. It then shows the local image in a new attachment view. A
 * null reply only hides the progress view.
 */
package app.comments3;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.activity.ArtifactInfo;
import io.reactivex.functions.Consumer;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

public final class ImageUploadCallback implements Consumer {

    public final Uri uri;
    public final AddCommentView addCommentView;

    public ImageUploadCallback(AddCommentView addCommentView, Uri uri) {
        this.addCommentView = addCommentView;
        this.uri = uri;
    }

    @Override
    public final void accept(Object obj) {
        int i;
        JsonObject jsonObject = (JsonObject) obj;
        AddCommentView addCommentView = this.addCommentView;
        addCommentView.progressView.setVisibility(8);
        if (jsonObject != null) {
            ArtifactInfo artifactInfo = new ArtifactInfo(0);
            // Capitalized keys are tried first, then lower-case ones; with neither, an
            // ArtifactInfo without those values is still attached.
            if (jsonObject.has("ArtifactId")) {
                artifactInfo.artifactId = jsonObject.get("ArtifactId").getAsLong();
                artifactInfo.objectId = jsonObject.get("FileId").getAsString();
                jsonObject.get("Uri").getAsString();
            } else if (jsonObject.has("artifactId")) {
                artifactInfo.artifactId = jsonObject.get("artifactId").getAsLong();
                artifactInfo.objectId = jsonObject.get("fileId").getAsString();
                jsonObject.get("uri").getAsString();
            }
            addCommentView.attachments.add(artifactInfo);
            LinearLayout linearLayout = addCommentView.attachmentsContainer;
            // After the add above, the list holds at least one item, so this path always makes the
            // container visible (0).
            if (addCommentView.attachments.size() > 0) {
                i = 0;
            } else {
                i = 8;
            }
            linearLayout.setVisibility(i);
            ImageView imageView = addCommentView.createAttachmentView(artifactInfo, linearLayout);
            // The parent of the returned ImageView is added to the container, not the ImageView
            // itself.
            addCommentView.attachmentsContainer.addView((View) imageView.getParent());
            imageView.setImageURI(this.uri);
        }
    }
}
