/*
 * Click listener that passes the shared NextEvent instance to the fragment's dispatch on every
 * click, ignoring which view was clicked.
 */
package app.radio3;

import android.view.View;

public final class NextClickListener implements View.OnClickListener {

    public final RadioFragment player;

    public NextClickListener(RadioFragment player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        player.dispatch(PlayerEvent.NextEvent.INSTANCE);
    }

}
