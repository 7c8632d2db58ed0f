/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package app.articledetails;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener() {
    }

    @Override
    public final void onClick(View v) {
        // no-op click listener
    }
}
