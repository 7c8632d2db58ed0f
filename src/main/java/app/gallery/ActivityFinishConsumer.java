package app.gallery;

import io.reactivex.rxjava3.functions.Consumer;
import reactive.SharedValueCache;

/**
 * Kind 0 finishes the activity once; any other kind stores the value in a shared cache.
 */
public final class ActivityFinishConsumer implements Consumer {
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
                SleepAwareActivity activity = (SleepAwareActivity) target;
                // The finishing check makes repeated events safe against a second finish call.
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
