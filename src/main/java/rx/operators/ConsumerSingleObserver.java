/*
 * Ends a maybe-style chain by passing a success value to one consumer and an error to another;
 * completion runs completeAction, which the constructor fixes as an empty action. The object holds
 * its own upstream disposable: onSubscribe stores it once, each terminal callback marks it
 * DISPOSED before calling out, and dispose() cancels upstream only while no terminal signal has
 * arrived. A failure thrown by a callback goes to Exceptions.throwIfFatal and then to
 * RxJavaPlugins.onError, never back to the caller.
 */
package rx.operators;

import errors.Exceptions;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.functions.Functions;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;

import reactive.MaybeObserver;

public final class ConsumerSingleObserver<T> extends AtomicReference<Disposable>
        implements MaybeObserver<T>, Disposable {

    public final Consumer<? super T> successConsumer;
    public final Consumer<? super Throwable> errorConsumer;
    public final Action completeAction;

    public ConsumerSingleObserver(final Consumer<? super T> successConsumer, final Consumer<? super Throwable> errorConsumer) {
        this.successConsumer = successConsumer;
        this.errorConsumer = errorConsumer;
        this.completeAction = Functions.EMPTY_ACTION;
    }

    @Override
    public void onSubscribe(final Disposable d) {
        // setOnce accepts only the first disposable; a later one is disposed.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(final T t) {
        // Marking DISPOSED before the consumer runs turns a later dispose() into a no-op, so
        // upstream is not cancelled after it has already finished.
        lazySet(DisposableHelper.DISPOSED);
        try {
            successConsumer.accept(t);
        } catch (final Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void onError(final Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            errorConsumer.accept(e);
        } catch (final Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // The original error and the consumer's failure travel together in one
            // CompositeException.
            RxJavaPlugins.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public void onComplete() {
        lazySet(DisposableHelper.DISPOSED);
        try {
            completeAction.run();
        } catch (final Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxJavaPlugins.onError(ex);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }
}
