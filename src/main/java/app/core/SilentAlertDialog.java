package app.core;

import android.content.Context;

import androidx.appcompat.app.b_2;

/**
 * AlertDialog subclass whose show does nothing, so creating it never puts anything on screen.
 */
public final class SilentAlertDialog extends b_2 {
    // Intentionally never shown.
    @Override // androidx.appcompat.app.b_2
    public final void show() {
    }

    public SilentAlertDialog(Context context, int i) {
        super(context, i);
    }
}
