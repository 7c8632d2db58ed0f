/*
 * Writes the class of each activity that resumes anywhere in the application into
 * SleepAwareActivity.lastActivityClass. It removes itself from the application's lifecycle
 * callbacks once the activity that registered it is destroyed. The other callbacks do nothing.
 */
package app.gallery;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class ActivityTracker
implements Application.ActivityLifecycleCallbacks {

    public final SleepAwareActivity activity;

    public ActivityTracker(SleepAwareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The comparison is by identity, so destroying any other activity leaves the tracker
        // registered.
        if (activity == this.activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The field is static, so whichever activity resumed last wins, whether or not it extends
        // SleepAwareActivity.
        SleepAwareActivity.lastActivityClass = activity.getClass();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }
}
