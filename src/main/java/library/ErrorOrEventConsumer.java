/*
 * Rx consumer whose role is chosen by kind. Kind 0 treats the value as a Throwable, hands it to
 * the push service's error handler and logs it. Any other kind treats the value as a ConfigCache:
 * it clears the loading flag, pushes the config to configSubject and emits a ConfigLoadedEvent.
 */
package library;

import app.activity.ConfigCache;
import app.activity.ConfigLoadedEvent;
import app.di.AppComponent3;
import reactive.ValueRelay;

public final class ErrorOrEventConsumer implements io.reactivex.functions.Consumer {
    public final int kind;

    public ErrorOrEventConsumer(int kind) {
        this.kind = kind;
    }

    @Override
    public void accept(Object arg) {
        switch (kind) {
            case 0:
                // Error consumer
                Throwable t = (Throwable) arg;
                AppComponent3.current().getPushService().onError(t);
                timber.log.Timber.e(t);
                break;
            default:
                // Event consumer
                ConfigCache c = (ConfigCache) arg;

                // The flag is cleared before subscribers are notified, so code reacting to either
                // emission sees loading as finished.
                ConfigCache.loading = false;
                ConfigCache.configSubject.onNext(c);

                ValueRelay.DEFAULT.emit(new ConfigLoadedEvent());
                break;
        }
    }
}
