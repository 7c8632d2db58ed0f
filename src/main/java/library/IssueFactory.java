/*
 * Dagger factory that builds a new MyLibrary from the ServiceCache the provider returns on each
 * get call, so the factory itself never shares instances.
 */
package library;

import com.evsanor.pressreader.android.core.ServiceCache;

public final class IssueFactory implements dagger.internal.Factory<MyLibrary> {
    public final javax.inject.Provider<ServiceCache> appProvider;

    public IssueFactory(javax.inject.Provider appProvider) {
        this.appProvider = appProvider;
    }

    @Override
    public MyLibrary get() {
        ServiceCache component = appProvider.get();
        return new MyLibrary(component);
    }
}
