package app.onboarding2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import app.api.TrialEligibilityService;
import app.context.NavigationRouter;
import app.di.AppComponent3;
import app.di.ComponentHolder;
import app.events.ManualSignInEvent;
import app.events.TrialCheckEvent;
import app.gallery.ServiceCursorHelper;
import app.issues.SubscriptionRepository;
import app.issues.UserProfileRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import bu.CompositeDisposable;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.core.Service;

import gu.ConsumerSingleObserver;

import handlers.ActionHandler;

import m.ContextThemeWrapper;

import mu.m_2;
import mu.t_2;

import reactive.ValueRelay;

import io.reactivex.schedulers.Schedulers;

import zt.Single;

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
        ComponentHolder component = ComponentHolder.instance;
        // Injection fills the three repositories, so it must run before any
        // eligibility check.
        component.inject(this);

        this.activity = activity;

        // Navigator
        AppComponent3 navComponent = AppComponent3.current();
        NavigationRouter libraryCache = navComponent.getLibraryCache();
        this.navigator = libraryCache;

        // Subscribe to events
        ValueRelay eventRelay = ValueRelay.DEFAULT;

        // ManualSignInEvent -> checkTrialEligibility(true) for an entitled, registered service
        disposables.c(eventRelay.flowOf(ManualSignInEvent.class).i(AndroidSchedulers.a())
                .j(new ServiceCheckConsumer(this)));

        // TrialCheckEvent -> checkTrialEligibility(false)
        disposables.c(eventRelay.flowOf(TrialCheckEvent.class).i(AndroidSchedulers.a())
                .j(new DispatchConsumer(0, this)));
    }

    /**
     * Checks trial eligibility and shows the matching dialog.
     */
    public void checkTrialEligibility(boolean silent) {
        // Eligibility is fetched for the repository's service, while the mapper is given this
        // cursor service.
        Service service = ServiceCursorHelper.currentService();

        t_2 eligibility = TrialEligibilityService.fetchTrialEligibility(trialEligibilityService.serviceManager.getCurrentService());
        TrialEligibilityMapper mapper = new TrialEligibilityMapper(this, service);
        // The work runs on a background scheduler and the result is delivered on the main thread
        // for dialog display.
        Single mainResult = new m_2<>(eligibility, mapper).s(Schedulers.c).l(AndroidSchedulers.a())
                .g(new ActionHandler<>(new ContextThemeWrapper(activity, R.style.Theme_Pressreader)));

        TrialEligibilityConsumer onEligible = new TrialEligibilityConsumer(this, silent);
        ErrorDialogConsumer onErrorDialog = new ErrorDialogConsumer(0, this);
        ConsumerSingleObserver callbackObserver = new ConsumerSingleObserver<>(onEligible, onErrorDialog);

        mainResult.d(callbackObserver);

        // Kept so that release() cancels a pending check. Each call adds a new observer.
        disposables.c(callbackObserver);
    }

    /**
     * Dispose all subscriptions.
     */
    public void release() {
        // Clears every subscription, including the event listeners set up in the constructor.
        disposables.d();
    }

    /** Offers the trial (the payment screen's trial plan): checks eligibility and shows the matching dialog. */
    public void show() {
        checkTrialEligibility(false);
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
