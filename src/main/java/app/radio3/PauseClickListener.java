/*
 * Click listener that passes the shared ReplayEvent instance to the fragment's dispatch on every
 * click, whatever view was clicked.
 */
package app.radio3;

import android.view.View;

public final class PauseClickListener implements View.OnClickListener {

    public final RadioFragment player;

    public PauseClickListener(RadioFragment player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        player.dispatch(PlayerEvent.ReplayEvent.INSTANCE);
    }
}
