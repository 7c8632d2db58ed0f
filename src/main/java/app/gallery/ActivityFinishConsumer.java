/*
 * Serves as an RxJava consumer whose behaviour depends on kind. With kind 0 it finishes the
 * Activity held in target unless that Activity is already finishing. With any other kind it stores
 * each received value into the value field of the SharedValueCache held in target.
 */
package app.gallery;

import io.reactivex.functions.Consumer;
import reactive.SharedValueCache;

public final class ActivityFinishConsumer implements Consumer {
    /**
     * Picks the branch in accept: 0 needs target to be an Activity, and any other value needs a
     * SharedValueCache, or the cast throws.
     */
    public final int kind;
    public final Object target;

    public ActivityFinishConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object arg) {
        switch (kind) {
            case 0:
                // Any activity works here; SleepAwareActivity passes itself.
                android.app.Activity activity = (android.app.Activity) target;
                if (!activity.isFinishing()) {
                    activity.finish();
                }
                break;
            default:
                SharedValueCache cache = (SharedValueCache) target;
                cache.value = arg;
                break;
        }
    }
}
