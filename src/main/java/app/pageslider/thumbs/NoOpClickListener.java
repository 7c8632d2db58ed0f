package app.pageslider.thumbs;

import android.view.View;

/**
 * Attached so that clicks are absorbed without any action.
 */
public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Consumes the click without acting on it.
    }
}
