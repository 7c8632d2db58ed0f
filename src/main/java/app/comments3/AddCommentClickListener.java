/*
 * Click listener whose onClick does nothing, so clicks on its view have no effect.
 */
package app.comments3;

import android.view.View;

public final class AddCommentClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
    }
}
