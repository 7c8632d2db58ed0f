package app.logging;

import android.view.View;

/**
 * Click listener with no effect.
 */
public final class EmptyClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
