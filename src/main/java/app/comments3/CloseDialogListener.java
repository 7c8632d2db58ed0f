package app.comments3;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

/**
 * Only dismisses the dialog; the button index is ignored.
 */
public final class CloseDialogListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = BaseCommentsThreadView.threadFlag;
        dialogInterface.dismiss();
    }
}
