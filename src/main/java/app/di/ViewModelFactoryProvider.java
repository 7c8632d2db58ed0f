package app.di;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import java.util.Map;

import inject.Provider;
import inject.Provider2;
import provider.Lazy;

/**
 * Each get wraps the current map of view model providers in a new factory.
 */
public final class ViewModelFactoryProvider implements Provider {
    public final Lazy<Map<Class<? extends ViewModel>, Lazy<ViewModel>>> providers;

    public ViewModelFactoryProvider(@NonNull Provider2 providers) {
        this.providers = providers;
    }

    @NonNull
    @Override
    public final Object get() {
        Map exp = this.providers.get();
        return new ViewModelFactory(exp);
    }
}
