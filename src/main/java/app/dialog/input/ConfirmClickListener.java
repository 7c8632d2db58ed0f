/*
 * Confirm handler for a text-input dialog. It closes the dialog, then passes the EditText's
 * current text to the stored RxJava Consumer. Any exception the consumer throws is logged instead
 * of escaping the click callback.
 */
package app.dialog.input;

import android.content.DialogInterface;
import android.widget.EditText;

import app.hotspot.MirovikCallbacks;

import io.reactivex.functions.Consumer;

import logging.Logger2;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Consumer consumer;
    public final EditText editText;

    public ConfirmClickListener(MirovikCallbacks consumer, EditText editText) {
        this.consumer = consumer;
        this.editText = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Consumer consumer = this.consumer;
        EditText editText = this.editText;
        // The dialog is dismissed before the consumer runs, so it closes even when the consumer
        // fails.
        dialog.dismiss();
        try {
            consumer.accept(editText.getText().toString());
        } catch (Exception e) {
            Logger2.log(e);
        }
    }
}
