/*
 * Builds the labels for back-issue cleanup choices. labels[0] is the "never" text, and labels[i]
 * is the keep text for backIssueDays[i-1]; for example, labels[2] uses 7 days.
 */
package cleanup.options;

import app.di.AppContext;

import com.evsanor.nationalpost.android.R;

public final class CleanupOptions {
    public final int[] backIssueDays = new int[]{3, 7, 14, 30, 60};
    public final String[] labels;

    public CleanupOptions() {
        this.labels = new String[backIssueDays.length + 1];
        this.labels[0] = AppContext.current().appContext.getString(R.string.cleanup_never);
        int i = 1;
        for (int days : backIssueDays) {
            this.labels[i] = AppContext.current().appContext.getString(R.string.keep_back_issues, new Object[]{days});
            i++;
        }
    }
}
