/*
 * Sets a KyMWebViewerLayout's advertisementFramework field from a provider: create wraps the
 * provider, and injectMembers takes one AdvertisementViewBuilder from it per call and hands it to
 * the static setter.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import dagger.internal.Provider;
import dagger.MembersInjector;


import app.ads.AdvertisementViewBuilder;

public final class KyMWebViewerLayout_MembersInjector implements MembersInjector<KyMWebViewerLayout> {
    private final Provider<AdvertisementViewBuilder> advertisementFrameworkProvider;

    public KyMWebViewerLayout_MembersInjector(Provider<AdvertisementViewBuilder> advertisementFrameworkProvider) {
        this.advertisementFrameworkProvider = advertisementFrameworkProvider;
    }

    public static MembersInjector<KyMWebViewerLayout> create(Provider<AdvertisementViewBuilder> advertisementFrameworkProvider) {
        return new KyMWebViewerLayout_MembersInjector(advertisementFrameworkProvider);
    }

    /**
     * The provider is asked again on every injection, so whether layouts share one builder depends
     * on what the provider returns.
     */
    public void injectMembers(KyMWebViewerLayout layout) {
        injectAdvertisementFramework(layout, this.advertisementFrameworkProvider.get());
    }

    public static void injectAdvertisementFramework(KyMWebViewerLayout layout, AdvertisementViewBuilder advertisementFramework) {
        layout.advertisementFramework = advertisementFramework;
    }
}
