/*
 * View click handler that accepts clicks and deliberately performs no action.
 */
package app.library;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        // Intentionally does nothing.
    }
}
