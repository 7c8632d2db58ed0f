/*
 * Click listener that sends RadioCommand.Start to the fragment on each click and then pops the
 * router's back stack.
 */
package app.radio3;

import android.view.View;

import com.evsanor.pressreader.android.core.RouterFragment;

public final class RouterClickListener implements View.OnClickListener {

    public final RadioFragment player;

    public RouterClickListener(RadioFragment player) {
        this.player = player;
    }

    @Override
    public final void onClick(View v) {
        player.sendCommand(RadioCommand.Start.INSTANCE);
        RouterFragment router = player.getRouterFragment();
        // With no router, only the start command is sent.
        if (router != null) {
            router.popBackStack2();
        }
    }

}
