/*
 * Click listener that passes the shared CloseEvent instance to the fragment's dispatch on every
 * click, whatever view was clicked.
 */
package app.radio3;

import android.view.View;

public final class StopClickListener implements View.OnClickListener {

    public final RadioFragment player;

    public StopClickListener(RadioFragment player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        player.dispatch(PlayerEvent.CloseEvent.INSTANCE);
    }

}
