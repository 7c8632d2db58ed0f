package app.onboarding2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.api.TrialEligibilityService;
import app.context.NavigationRouter;
import app.di.AppComponent3;
import app.di.ArticleDetailsComponent;
import app.di.ComponentHolder;
import app.events.ManualSignInEvent;
import app.events.TrialCheckEvent;
import app.gallery.ServiceCursorHelper;
import app.issues.SubscriptionRepository;
import app.issues.UserProfileRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import progress.ActionHandler;

import androidx.appcompat.view.ContextThemeWrapper;


import reactive.ValueRelay;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Action;

import io.reactivex.Single;

/**
 * Presenter for the trial flow.
 */
public final class TrialPresenter {
    public final Activity activity;
    public final NavigationRouter navigator;
    public TrialEligibilityService trialEligibilityService;
    public UserProfileRepository userProfileRepository;
    public SubscriptionRepository subscriptionRepository;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public TrialPresenter(FragmentActivity activity) {
        // Inject dependencies
        AppComponent3.current();
        ArticleDetailsComponent component = ComponentHolder.instance;
        // Injection fills the three repositories, so it must run before any
        // eligibility check.
        component.showNotes(this);

        this.activity = activity;

        // Navigator
        AppComponent3 navComponent = AppComponent3.current();
        NavigationRouter libraryCache = navComponent.getLibraryCache();
        this.navigator = libraryCache;

        // Subscribe to events
        ValueRelay eventRelay = ValueRelay.DEFAULT;

        // ManualSignInEvent -> checkTrialEligibility(true) for an entitled, registered service
        disposables.add(eventRelay.flowOf(ManualSignInEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ServiceCheckConsumer(this)));

        // TrialCheckEvent -> checkTrialEligibility(false)
        disposables.add(eventRelay.flowOf(TrialCheckEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DispatchConsumer(0, this)));
    }

    /**
     * Checks trial eligibility and shows the matching dialog.
     */
    public void checkTrialEligibility(boolean silent) {
        // Eligibility is fetched for the repository's service, while the mapper is given this
        // cursor service.
        Service service = ServiceCursorHelper.currentService();

        Single eligibility = TrialEligibilityService.fetchTrialEligibility(trialEligibilityService.serviceManager.getCurrentService());
        TrialEligibilityMapper mapper = new TrialEligibilityMapper(this, service);
        // The work runs on a background scheduler and the result is delivered on the main thread
        // for dialog display.
        Single mainResult = eligibility.flatMap(mapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(new ActionHandler<>(activity, R.string.dlg_processing));

        TrialEligibilityConsumer onEligible = new TrialEligibilityConsumer(this, silent);
        ErrorDialogConsumer onErrorDialog = new ErrorDialogConsumer(0, this);
        final ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(onEligible, onErrorDialog);

        mainResult.doFinally(new Action() {
            @Override
            public void run() {
                disposables.delete(callbackObserver);
            }
        }).subscribe(callbackObserver);

        // Kept so that release() cancels a pending check. Each call adds a new observer, removed once it finishes.
        disposables.add(callbackObserver);
    }

    /**
     * Dispose all subscriptions.
     */
    public void release() {
        // Clears every subscription, including the event listeners set up in the constructor.
        disposables.clear();
    }

    /** Offers the trial (the payment screen's trial plan): checks eligibility and shows the matching dialog. */
    public void show() {
        checkTrialEligibility(false);
    }

    /** The eligibility check failed: a dialog says so (the error's own message, else the network error). */
    public void showError(Throwable error) {
        String message = error.getMessage();
        new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.Theme_Pressreader))
                .setTitle(R.string.trial_error_eligibility_title)
                .setMessage(message == null || message.isEmpty() ? activity.getString(R.string.error_network_error) : message)
                .setPositiveButton(R.string.btn_ok, null)
                .show();
    }

    /** Closes the offer: drops a pending check and the event listeners. */
    public void dismiss() {
        release();
    }

    /**
     * Checks eligibility when a non-device service is active; otherwise opens the router fragment.
     */
    public void startTrial() {
        Service service = ServiceCursorHelper.currentService();
        // A missing service or a device account opens the trial dialog through the router instead
        // of calling the eligibility check.
        if (service == null || service.isDeviceAccount()) {
            RouterFragment routerFragment = NavigationRouter.RouterLookup.getRouterFragment(activity);
            navigator.showTrialDialog(routerFragment, null, true);
        } else {
            checkTrialEligibility(true);
        }
    }
}
