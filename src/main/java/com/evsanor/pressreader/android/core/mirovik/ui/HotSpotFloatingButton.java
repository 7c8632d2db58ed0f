/*
 * A floating action button that shows the hotspot icon for the search provider's current library
 * item, tinted by that item's state. It hides when hotspots are disabled, the item is missing or
 * inactive, or the device is offline. Each constructor sets a click handler, a network
 * subscription and application-wide activity lifecycle callbacks. Attaching refreshes the icon and
 * subscribes to the provider; detaching disposes the subscriptions and unregisters the callbacks,
 * so a later attach must rebuild them.
 */
package com.evsanor.pressreader.android.core.mirovik.ui;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Pair;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import app.di.AppComponent3;

import io.reactivex.disposables.CompositeDisposable;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.nationalpost.android.R;

import tasks.HotSpotTask;

import app.core.NetworkUtils;

import app.hotspot.HotspotManager;

import app.mirovik.HotSpotClickListener;
import app.mirovik.MirovikConsumer;
import app.mirovik.MirovikLifecycleCallbacks;

import io.reactivex.internal.observers.LambdaObserver;

import model.LibraryItem;

import androidx.core.graphics.drawable.DrawableCompat;

public class HotSpotFloatingButton extends FloatingActionButton {

    /**
     * Replaced rather than reused after a detach, because a disposed CompositeDisposable
     * immediately disposes anything added to it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public MirovikConsumer sessionListener;
    public MirovikLifecycleCallbacks lifecycleCallbacks;
    public static final int DEFAULT_FLAGS = 0;

    public HotSpotFloatingButton(Context context) {
        super(context);
        initialize(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public HotSpotFloatingButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * Runs from every constructor, before the view is attached; the lifecycle callbacks registered
     * here stay on the Application until onDetachedFromWindow unregisters them.
     */
    public final void initialize(Context context) {
        setOnClickListener(new HotSpotClickListener(0, this));
        LambdaObserver networkDisposable = NetworkUtils.subscribeToNetwork(new HotSpotTask(4, this));
        disposables.add(networkDisposable);

        sessionListener = new MirovikConsumer(this);
        lifecycleCallbacks = new MirovikLifecycleCallbacks(this);
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        LibraryItem result = AppComponent3.current().getSearchProvider().getCurrentResult();
        updateMiroVik(new Pair<>(result, false));

        // After a previous detach (the disposables disposed), the network subscription and the
        // lifecycle callbacks are set up again; the search provider is subscribed on every attach.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
            disposables.add(NetworkUtils.subscribeToNetwork(new HotSpotTask(4, this)));
            ((Application) getContext().getApplicationContext()).registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        // Added after the replacement above, so this subscription never goes into a disposed
        // container and is released on the next detach.
        disposables.add(AppComponent3.current().getSearchProvider().subscribe(sessionListener));
    }

    @Override
    public final void onDetachedFromWindow() {
        // Ends the network and provider subscriptions; the container stays disposed until the next
        // attach replaces it.
        disposables.dispose();
        AppComponent3.current().getSearchProvider().disposeIfUnobserved();

        Application application = (Application) getContext().getApplicationContext();
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);

        super.onDetachedFromWindow();
    }

    public final void setMiroVik(@Nullable LibraryItem issue) {
        updateMiroVik(new Pair<>(issue, false));
    }

    /**
     * Hidden when the setting says so, when the pair or its item is null, when the item's state is
     * 0 or when offline; otherwise the icon is tinted and shown.
     */
    public final void updateMiroVik(@Nullable Pair<LibraryItem, Boolean> pair) {
        // The null checks on pair and pair.first must come before state is read; the short-circuit
        // order keeps this line from throwing.
        if (!AppComponent3.current().getAppConfiguration().getHotspots().getEnabled() || pair == null || pair.first == null || pair.first.state == 0 || !NetworkUtils.isNetworkConnected()) {
            hide();
        } else {
            HotspotManager hotspotManager = AppComponent3.current().getSearchProvider();
            LibraryItem hotspotBackground = pair.first;
            Resources resources = hotspotManager.getContext().getResources();
            @ColorInt
            int hotspotColor = resources.getColor(R.color.hotspot_inactive);

            // Tint the icon by the item's hotspot state
            switch (hotspotBackground.state) {
                // State 1 gets the active color and states 4 and 5 the restricted one; any other
                // nonzero state keeps the inactive color.
                case 1:
                    hotspotColor = resources.getColor(R.color.hotspot_active);
                    break;
                case 4:
                case 5:
                    hotspotColor = resources.getColor(R.color.hotspot_restricted);
                    break;
            }

            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource.
            Drawable hotSpotDrawable = hotspotManager.getContext().getResources().getDrawable(R.drawable.i_hotspot).mutate();
            DrawableCompat.setTint(hotSpotDrawable, hotspotColor);

            setImageDrawable(hotSpotDrawable);
            show();
        }

    }
}
