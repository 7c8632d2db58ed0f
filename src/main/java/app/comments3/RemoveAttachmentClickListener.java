/*
 * On click, removes one attachment from the add-comment view. Its view leaves the container and
 * its ArtifactInfo leaves the attachments list, so the two stay in step.
 */
package app.comments3;

import android.view.View;

import app.activity.ArtifactInfo;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

public final class RemoveAttachmentClickListener implements View.OnClickListener {

    public final View attachmentView;
    public final AddCommentView addCommentView;
    public final ArtifactInfo artifactInfo;

    public RemoveAttachmentClickListener(AddCommentView addCommentView, View view, ArtifactInfo artifactInfo) {
        this.addCommentView = addCommentView;
        this.attachmentView = view;
        this.artifactInfo = artifactInfo;
    }

    @Override
    public final void onClick(View view) {
        this.addCommentView.attachmentsContainer.removeView(this.attachmentView);
        this.addCommentView.attachments.remove(this.artifactInfo);
    }
}
