package rx.operators;

import errors.Exceptions;

import disposables.ReaderEvent;

import functions.Action;
import functions.Consumer2;

import disposal.DisposableHelper;

import functionutils.ConsumerFunctions;

import io.reactivex.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

import plugins.RxPlugins;

import reactive.MaybeObserver;

/**
 * The reference holds the upstream disposable. Each terminal signal marks it DISPOSED before
 * calling its consumer, so a later dispose has nothing left to cancel.
 */
public final class ConsumerSingleObserver<T> extends AtomicReference<ReaderEvent>
        implements MaybeObserver<T>, ReaderEvent {

    public final Consumer2<? super T> successConsumer;
    public final Consumer2<? super Throwable> errorConsumer;
    /**
     * Always the empty action, so onComplete only marks this observer disposed.
     */
    public final Action completeAction;

    public ConsumerSingleObserver(final Consumer2<? super T> successConsumer, final Consumer2<? super Throwable> errorConsumer) {
        this.successConsumer = successConsumer;
        this.errorConsumer = errorConsumer;
        this.completeAction = ConsumerFunctions.EMPTY_ACTION;
    }

    @Override
    public void onSubscribe(final ReaderEvent d) {
        // setOnce keeps only the first disposable, so a repeated onSubscribe cannot replace it.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onSuccess(final T t) {
        // lazySet suffices because only one terminal signal is expected.
        lazySet(DisposableHelper.DISPOSED);
        try {
            successConsumer.accept(t);
        } catch (final Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxPlugins.onError(ex);
        }
    }

    @Override
    public void onError(final Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        try {
            // If the error consumer throws, the original and the new error reach the global
            // handler together as one CompositeException.
            errorConsumer.accept(e);
        } catch (final Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxPlugins.onError(new CompositeException(e, ex));
        }
    }

    @Override
    public void onComplete() {
        lazySet(DisposableHelper.DISPOSED);
        try {
            completeAction.run();
        } catch (final Throwable ex) {
            Exceptions.throwIfFatal(ex);
            RxPlugins.onError(ex);
        }
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }
}
