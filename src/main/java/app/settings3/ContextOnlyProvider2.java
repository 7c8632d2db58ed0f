/*
 * Dagger factory that creates a fresh DeviceIdentity from the provided context on each get(); no
 * instance is kept between calls.
 */
package app.settings3;

import android.content.Context;

import dagger.internal.Factory;



public final class ContextOnlyProvider2 implements Factory<DeviceIdentity> {
    public final javax.inject.Provider<Context> contextProvider;

    public ContextOnlyProvider2(dagger.internal.Provider provider2) {
        this.contextProvider = provider2;
    }

    @Override
    public final DeviceIdentity get() {
        Context context = this.contextProvider.get();
        return new DeviceIdentity(context);
    }
}
