/*
 * On every get, wraps the provider's current map of classes to factories in a new
 * ViewModelFactory; AppComponentFactory places this inside DoubleCheck, so there it runs only
 * once.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Provider;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import java.util.Map;


public final class ViewModelFactoryProvider implements Factory {
    public final Provider<Map<Class<? extends ViewModel>, Factory<ViewModel>>> providers;

    public ViewModelFactoryProvider(@NonNull Provider providers) {
        this.providers = providers;
    }

    @NonNull
    @Override
    public final Object get() {
        Map exp = this.providers.get();
        return new ViewModelFactory(exp);
    }
}
