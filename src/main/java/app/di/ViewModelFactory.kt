package app.di

import dagger.internal.Provider
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import logging.Logger2

class ViewModelFactory(val viewModelProviders: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // Here we obtain the provider,
        // which holds the reference for
        // the ViewModel using the class name.
        var viewModelProvider: Provider<ViewModel>? = viewModelProviders[modelClass]



        // If the provider is null, then
        // iterate over the keys until the
        // condition matches.
        if (viewModelProvider == null) {
            // Falls back to the first registered class that is a subtype of the requested one; map
            // order decides ties.
            viewModelProvider = viewModelProviders.entries.firstOrNull { (key) ->
                modelClass.isAssignableFrom(key)
            }?.value

            if (viewModelProvider == null) throw IllegalArgumentException("unknown model class $modelClass")
        }

        return try {
            // Unchecked cast; a provider registered under the wrong key fails where the result is
            // used.
            viewModelProvider.get() as T
        } catch (e: Exception) {
            Logger2.d(e)
            // Wraps provider failures after logging so create never returns a partial model.
            throw RuntimeException(e)
        }
    }
}
