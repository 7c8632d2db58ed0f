/*
 * A click listener whose onClick does nothing, for places where a listener is required but no
 * reaction is wanted.
 */
package app.feed;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
    }
}
