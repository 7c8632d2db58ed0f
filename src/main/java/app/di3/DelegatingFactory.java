package app.di3;

import app.catalog3.NotSupportedBooksRepository;
import app.comments4.CommentsViewModel;
import app.modules.LifecycleScopeProvider;

import com.evsanor.pressreader.android.core.ServiceCache;

public final class DelegatingFactory implements dagger.internal.Factory {
    public final int kind;
    public final Object holder;

    public DelegatingFactory(int kind, Object holder) {
        this.kind = kind;
        this.holder = holder;
    }

    // Creates the instance selected by kind from the module or provider held.
    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                ((LifecycleScopeProvider) holder).getClass();
                return new NotSupportedBooksRepository();
            }
            default: {
                // holder's get() is called and its result cast to ServiceCache here, so a wrong
                // type fails at this line.
                ServiceCache cache = (ServiceCache) ((javax.inject.Provider) holder).get();
                return new CommentsViewModel(cache);
            }
        }
    }
}
