/*
 * Seek bar listener that turns user drags into ProgressEvents, treating the bar's progress as
 * whole seconds.
 */
package app.radio3;

import android.widget.SeekBar;

public final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {

    public final RadioFragment player;

    public SeekBarProgressListener(RadioFragment player) {
        this.player = player;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Skips programmatic setProgress updates, so refreshing the bar from playback doesn't send
        // a seek back.
        if (fromUser) {
            // Converts seconds to milliseconds; progress 90 becomes 90000.
            player.dispatch(new PlayerEvent.ProgressEvent(progress * 1000));
        }
    }

    /**
     * Touch start and stop are ignored; each progress change is dispatched as it happens.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

}
