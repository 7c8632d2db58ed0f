/*
 * Ties the floating button's subscription to the search provider to the lifecycle of the activity
 * that hosts the button. A resume re-creates the button's CompositeDisposable and resubscribes its
 * sessionListener, and a pause disposes it. Other activities are ignored, and the other lifecycle
 * events do nothing.
 */
package app.mirovik;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.context.NavigationRouter;
import app.di.AppContext;

import io.reactivex.disposables.CompositeDisposable;

import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton;

public final class MirovikLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final HotSpotFloatingButton button;

    public MirovikLifecycleCallbacks(HotSpotFloatingButton button) {
        this.button = button;
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        CompositeDisposable compositeDisposable;
        // Resubscribes only when the host activity resumes after a pause has disposed the set. A
        // null field or a set that is still live is left alone, so a resume never stacks a second
        // subscription.
        if (activity == NavigationRouter.RouterLookup.getActivity(this.button.getContext()) && (compositeDisposable = this.button.disposables) != null && compositeDisposable.isDisposed()) {
            // A disposed CompositeDisposable immediately disposes anything added to it later, so a
            // fresh one must replace it before the subscription is added.
            this.button.disposables = new CompositeDisposable();
            this.button.disposables.add(AppContext.current().getSearchProvider().subscribe(this.button.sessionListener));
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        CompositeDisposable compositeDisposable;
        if (activity == NavigationRouter.RouterLookup.getActivity(this.button.getContext()) && (compositeDisposable = this.button.disposables) != null && !compositeDisposable.isDisposed()) {
            this.button.disposables.dispose();
            // Runs only after the button's own subscriptions have been disposed.
            AppContext.current().getSearchProvider().disposeIfUnobserved();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }
}
