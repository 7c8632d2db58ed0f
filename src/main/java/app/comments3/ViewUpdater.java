/*
 * Runnable that does one of two view jobs picked by type. A type of 0 shows a processing progress
 * dialog on a BaseCommentsThreadView; any other value loads a circle-cropped avatar image into an
 * AvatarView. The view group must be of the class its type expects, or the cast throws
 * ClassCastException.
 */
package app.comments3;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import app.di.AppContext;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.view.AvatarView;
import com.bumptech.glide.request.RequestOptions;

public final class ViewUpdater implements Runnable {
    public final int type;
    public final ViewGroup viewGroup;

    public ViewUpdater(ViewGroup viewGroup, int type) {
        this.type = type;
        this.viewGroup = viewGroup;
    }

    @Override
    public final void run() {
        ViewGroup viewGroup = this.viewGroup;
        switch (type) {
            case 0:
                // Shows the processing dialog unless one is already visible
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) viewGroup;
                Dialog dialog = baseCommentsThreadView.progressDialog;
                // A dialog that is null or no longer showing is replaced; a showing one is left
                // alone, so repeated runs do not stack dialogs.
                if (dialog == null || !dialog.isShowing()) {
                    Context context = baseCommentsThreadView.getContext();
                    String message = AppContext.current().appContext.getResources().getString(R.string.dlg_processing);
                    baseCommentsThreadView.progressDialog = AppContext.current().getBooksProvider().createProgressDialog(context, message, true, null);
                    // Touching outside cancels the dialog; ThreadCancelListener then nulls the
                    // field, which the check above sees on the next run.
                    baseCommentsThreadView.progressDialog.setCanceledOnTouchOutside(true);
                    baseCommentsThreadView.progressDialog.setOnCancelListener(new ThreadCancelListener(baseCommentsThreadView));
                    return;
                }
                return;
            default:
                // Loads the avatar image into the avatar view
                AvatarView avatarView = (AvatarView) viewGroup;
                avatarView.getImageLoader().load(avatarView.getAvatarSource()).apply(new RequestOptions().circleCrop()).into(avatarView.getImageView());
                return;
        }
    }
}
