/*
 * Saves the postpone-sleep option picked in the dialog and restarts the activity's idle timer
 * under the new delay.
 */
package app.gallery;

import android.content.DialogInterface;

import app.di.AppComponent3;
import app.settings3.SettingsStore;

public final class PostponeSleepListener
implements DialogInterface.OnClickListener {

    public final SleepAwareActivity activity;

    public PostponeSleepListener(SleepAwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SleepAwareActivity activity = this.activity;
        activity.getClass();

        dialog.dismiss();

        SettingsStore settings = AppComponent3.current().getUserSettings();
        // which indexes the options array, so the labels shown in the dialog must match it in
        // order and length, or an index past its end throws.
        long delay = SettingsStore.Companion.getPostponeSleepOptions()[which];
        settings.setPostponeSleep(delay);
        settings.prefs.edit().putLong("postpone_sleep", delay).apply();
        activity.resetIdleTimer();
        // Forcing false first makes the next call a real change, because setKeepScreenOn returns
        // early on an unchanged state. That change cancels sleepCheck and posts it again with the
        // new delay.
        activity.setKeepScreenOn(false);
        activity.setKeepScreenOn(activity.getSleepDelay() > 0L);
    }
}
