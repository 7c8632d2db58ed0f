package app.hints;

import android.content.SharedPreferences;

import app.di.AppComponent3;

/**
 * The hint that a valid subscription still has credits to spend on issues (the order flow's
 * credits dialog): shown once. The tips preferences keep that it was shown.
 */
public final class CreditsHint {
    static final String KEY = "credits_hint";

    /**
     * Whether the hint was shown before. The first call records it as shown, since its caller then
     * shows it.
     */
    public boolean isShown() {
        SharedPreferences tips = AppComponent3.current().getUserSettings().getTipsPrefs();
        boolean shown = tips.getBoolean(KEY, false);
        if (!shown) {
            tips.edit().putBoolean(KEY, true).apply();
        }
        return shown;
    }
}
