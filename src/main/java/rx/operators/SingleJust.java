/*
 * g signals the stored value straight away with a no-op disposable, and call() returns the same
 * value synchronously; the constructor casts a SubscriptionState to T.
 */
package rx.operators;

import app.core.SubscriptionState;

import com.google.android.gms.internal.play_billing.m3_2;

import disposal.EmptyDisposable;

import fusion.Callable2;

import reactive.MaybeObserver;

/**
 * Signals a constant value.
 *
 * @param <T> the value type
 */
public final class SingleJust<T> extends m3_2 implements Callable2<T> {
    public final T value;

    public SingleJust(final SubscriptionState value) {
        this.value = (T)value;
    }

    @Override
    public T call() {
        return value;
    }

    @Override
    public final void g(MaybeObserver<? super T> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(value);
    }
}
