/*
 * Turns source errors into completion: errors accepted by the predicate end the stream with
 * onComplete, others pass on as onError, and values and completion pass through. The constructor
 * fixes the predicate as Functions.ALWAYS_TRUE, so as built every error becomes onComplete.
 */
package rx.operators;

import errors.Exceptions;

import io.reactivex.disposables.Disposable;

import com.google.android.gms.internal.play_billing.m3_2;

import io.reactivex.functions.Predicate;

import io.reactivex.internal.disposables.DisposableHelper;

import io.reactivex.internal.functions.Functions;

import io.reactivex.exceptions.CompositeException;

import reactive.MaybeObserver;

public final class SingleOnErrorComplete<T> extends SingleUpstream<T, T> {

    public final Predicate<? super Throwable> errorPredicate;

    public SingleOnErrorComplete(final m3_2 source) {
        super(source);
        this.errorPredicate = Functions.ALWAYS_TRUE;
    }

    @Override
    public final void g(MaybeObserver<? super T> observer) {
        final OnErrorCompleteObserver<T> parent = new OnErrorCompleteObserver<>(observer, errorPredicate);
        // No Disposable is sent downstream here; OnErrorCompleteObserver passes itself downstream
        // from its own onSubscribe.
        source.f(parent);
    }

    public static final class OnErrorCompleteObserver<T> implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public final Predicate<? super Throwable> predicate;

        public Disposable upstream;

        public OnErrorCompleteObserver(final MaybeObserver<? super T> actual, final Predicate<? super Throwable> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(final Disposable d) {
            // validate keeps only the first upstream, so downstream.onSubscribe runs once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(final T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(final Throwable e) {

            final boolean b;

            try {
                // Example: with ALWAYS_TRUE, an IOException from upstream reaches downstream as
                // onComplete().
                b = predicate.test(e);
            } catch (final Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // When the predicate throws, the original error and the predicate's failure go
                // downstream together.
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            if (b) {
                downstream.onComplete();
            } else {
                downstream.onError(e);
            }
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }
    }
}
