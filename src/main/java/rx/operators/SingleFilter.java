/*
 * Turns a single-valued source into a maybe result: a value passing the predicate is emitted, a
 * value failing it ends as onComplete with no value, and a throwing predicate becomes onError. The
 * FilterObserver sits between the two and is also what the downstream receives as its Disposable.
 */
package rx.operators;

import errors.Exceptions;

import io.reactivex.disposables.Disposable;

import com.google.android.gms.internal.play_billing.m3_2;

import io.reactivex.functions.Predicate;

import io.reactivex.internal.disposables.DisposableHelper;

import app.books3.CallPredicate;

import singles.SingleMap;

import io.reactivex.SingleSource;
import reactive.MaybeObserver;
import reactive.SingleObserver;

public final class SingleFilter<T> extends m3_2 {

    public final SingleSource<T> source;
    public final Predicate<? super T> predicate;

    public SingleFilter(final SingleMap source, final CallPredicate predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public final void g(final MaybeObserver<? super T> observer) {
        final FilterObserver<T> filterObserver = new FilterObserver<>(observer, predicate);
        source.subscribe(filterObserver);
    }

    public static final class FilterObserver<T> implements SingleObserver<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public final Predicate<? super T> predicate;

        public Disposable upstream;

        public FilterObserver(final MaybeObserver<? super T> actual, final Predicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first non-null disposable, so downstream.onSubscribe runs
            // once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            boolean b;
            try {
                // Example: with the predicate v > 0, the value 5 gives onSuccess(5) and -1 gives
                // onComplete().
                b = predicate.test(value);
            } catch (Throwable ex) {
                // Whatever Exceptions.throwIfFatal lets through ends the stream as onError.
                Exceptions.throwIfFatal(ex);
                downstream.onError(ex);
                return;
            }

            if (b) {
                downstream.onSuccess(value);
            } else {
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            Disposable d = upstream;
            // Swapping in DISPOSED first leaves the field marked even if d.dispose() throws.
            upstream = DisposableHelper.DISPOSED;
            d.dispose();
        }
    }
}
