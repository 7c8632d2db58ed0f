/*
 * A click listener whose onClick does nothing with the clicked view.
 */
package app.flow.listeners;

import android.view.View;

public final class FlowClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
