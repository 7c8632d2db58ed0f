/*
 * Implements a View click listener whose handler does nothing with the clicked view.
 */
package app.more;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener{
    @Override
    public final void onClick(View p0) {
    }
}
