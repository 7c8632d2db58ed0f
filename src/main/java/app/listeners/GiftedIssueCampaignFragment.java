/*
 * Fragment that shows a gifted-issue campaign and lets the user claim it. onCreateView binds the
 * views, subscribes to network changes and calls loadCampaign, which builds the campaign locally
 * or fetches it from the server and delivers it on the main thread. The open button calls
 * startPurchase, which allocates the gift and on completion opens the issue through
 * StartPurchaseAction. onDestroyView disposes the network subscription and whichever subscription
 * loadDisposable holds last.
 */
package app.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.activity.CampaignInfo;

import app.api.GiftAllocations;
import app.api.GiftCampaignLoader;

import app.articledetails.BaseController;

import io.reactivex.internal.functions.ObjectHelper;

import app.core.NetworkUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import app.gallery.ActionConsumer;
import app.gallery.ServiceCursorHelper;

import progress.ActionHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.mylibrary.OpenNewspaperHelper;

import io.reactivex.internal.observers.CallbackCompletableObserver;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.observers.LambdaObserver;

import io.reactivex.Completable;
import io.reactivex.Scheduler;
import io.reactivex.Single;

import io.reactivex.schedulers.Schedulers;

import json.JsonHelper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class GiftedIssueCampaignFragment extends BaseController {
    public static final int unusedFlag;
    /**
     * The campaign being shown; startPurchase reads its campaignId and issue, so it must be set
     * before the open button is used.
     */
    public CampaignInfo campaign;
    public Button openButton;
    public View rootView;
    /**
     * Holds the latest load or purchase observer; each call overwrites it, and onDestroyView
     * disposes only the one held last.
     */
    public AtomicReference loadDisposable;
    /**
     * Network-state subscription made in onCreateView and disposed in onDestroyView.
     */
    public LambdaObserver campaignDisposable;
    public View progressView;
    public ImageView customLogo;
    public View customShadow;
    public ImageView imageBackground;
    public TextView userCustom1;
    public TextView userCustom2;
    public TextView disclaimer;

    /**
     * Set by startPurchase so that further clicks are ignored; volatile, so writes from one thread
     * are seen by others.
     */
    public volatile boolean actionInProgress = false;
    public final CompositeDisposable compositeDisposable = new CompositeDisposable();

    static {
        unusedFlag = 0;
    }

    public final void loadCampaign() {
        progressView.setVisibility(View.VISIBLE);
        // The arguments must carry an "id" string; a missing id leaves sId null and the equals
        // call below throws NullPointerException.
        String sId = getArgs().getString("id");

        Single observable;
        // "-1" builds the campaign locally instead of requesting it from the server
        if (sId.equals("-1")) {
            GiftCampaignLoader loader = new GiftCampaignLoader();
            Single created = Single.fromCallable(loader);
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.io();
            ObjectHelper.requireNonNull(unit, "unit is null");
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            // The local build runs on the io scheduler and fails with a TimeoutException if it
            // takes longer than 10 seconds.
            observable = created.timeout(10, unit, scheduler).subscribeOn(scheduler);
        } else {
            Single<JsonElement> request = new ApiRequest(ServiceCursorHelper.currentService(), "v1/gifts/campaigns/" + sId + "/promoblock")
                    .get();
            // A server response is read as the campaign (its keys normalized, as CampaignInfo reads them).
            observable = request.map(json -> {
                JsonObject data = json.getAsJsonObject();
                JsonHelper.normalize(data);
                return new CampaignInfo(data);
            });
        }

        // Switches delivery to the Android main thread, so the result and error consumers run
        // there.
        Single observedOnMain = observable.observeOn(AndroidSchedulers.mainThread());
        ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ResultConsumer2(0, this), new ErrorConsumer(0, this));
        observedOnMain.subscribe(observer);
        // Stored so that onDestroyView can dispose the request if the view goes away before it
        // finishes.
        loadDisposable = observer;
    }

    public final void startPurchase() {
        // A second tap while an allocation is running returns here without sending another
        // request.
        if (this.actionInProgress)
            return;

        this.actionInProgress = true;
        CampaignInfo campaign = this.campaign;
        // Throws NullPointerException if no campaign has been set yet.
        Completable request = GiftAllocations.allocateGift(campaign.campaignId, campaign.issue.name);
        Completable completable = new ActionHandler<>(getActivity()).handle(request);
        // Errors go to ActionConsumer kind 2; completion runs StartPurchaseAction, which opens the
        // issue.
        CallbackCompletableObserver observer = new CallbackCompletableObserver(new ActionConsumer(2, this), new StartPurchaseAction(this));
        completable.subscribe(observer);
        loadDisposable = observer;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_gifted_issue_campaign, container, false);

        // Consumes clicks so they do not reach the views behind
        rootView.setOnClickListener(new NoOpClickListener());
        progressView = rootView.findViewById(R.id.progress);
        customLogo = (ImageView) rootView.findViewById(R.id.customLogo);
        openButton = (Button) rootView.findViewById(R.id.open_button);
        openButton.setOnClickListener(new OpenButtonListener(this));
        // The button starts disabled and dimmed to half opacity; clicking it calls startPurchase,
        // which needs a loaded campaign.
        openButton.setEnabled(false);
        openButton.setAlpha(0.5f);
        customShadow = rootView.findViewById(R.id.customShadow);
        imageBackground = (ImageView) rootView.findViewById(R.id.imageBackground);
        userCustom1 = (TextView) rootView.findViewById(R.id.userCustom1);
        userCustom2 = (TextView) rootView.findViewById(R.id.userCustom2);
        disclaimer = (TextView) rootView.findViewById(R.id.disclaimer);

        campaignDisposable = NetworkUtils.subscribeToNetwork((io.reactivex.functions.Consumer) new CallbackConsumer(0, this));

        // Must come after the views are bound, because loadCampaign shows progressView at once.
        loadCampaign();
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        OpenNewspaperHelper.cancelAll();
        // Disposing the held observer stops its callbacks from reaching views that are being
        // destroyed.
        if (loadDisposable != null) {
            ((Disposable) loadDisposable).dispose();
        }

        if (campaignDisposable != null) {
            DisposableHelper.dispose(campaignDisposable);
        }

        super.onDestroyView();
    }
}
