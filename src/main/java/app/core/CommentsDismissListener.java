package app.core;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class CommentsDismissListener implements DialogInterface.OnClickListener {
    public final int kind;

    public CommentsDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (kind == 0) {
            dialog.dismiss();
        } else {
            // The read value is not used; both branches only dismiss.
            int val = BaseCommentsThreadView.threadFlag;
            dialog.dismiss();
        }
    }
}
