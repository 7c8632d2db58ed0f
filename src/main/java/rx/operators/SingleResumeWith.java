/*
 * Switches to a fallback source when the main source completes without a value; values and errors
 * from the main source pass straight through. The ResumeObserver is the downstream's only
 * Disposable, and after the switch the FallbackObserver stores the fallback's disposable in that
 * same ResumeObserver, so one dispose() reaches whichever source is active.
 */
package rx.operators;

import com.google.android.gms.internal.play_billing.m3_2;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import reactive.MaybeObserver;

public final class SingleResumeWith<T> extends SingleUpstream<T, T> {

    public final m3_2 fallback;

    public SingleResumeWith(final SingleDelaySubscription source,
                            final SingleJust fallback) {
        super(source);
        this.fallback = fallback;
    }


    @Override
    public final void g(MaybeObserver<? super T> observer) {
        final ResumeObserver<T> rs = new ResumeObserver<T>(this.fallback, observer);
        source.f(rs);
    }

    /**
     * The source consumer.
     * @param <T> the value type
     */
    public static final class ResumeObserver<T> extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super T> downstream;

        public final m3_2 fallback;

        public ResumeObserver(final m3_2 fallback,
                              final MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
            this.fallback = fallback;
        }

        @Override
        public void onSubscribe(final Disposable d) {
            // Only the first upstream is accepted, and only then does downstream.onSubscribe run;
            // the fallback's later onSubscribe does not call it again.
            if (DisposableHelper.setOnce(this, d)) {
                this.downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(final T t) {
            this.downstream.onSuccess(t);
        }

        @Override
        public void onError(final Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onComplete() {

            // Example: the main source completes empty, and downstream then receives whatever
            // fallback signals to the FallbackObserver, such as onSuccess(s).
            Disposable d = this.get();
            if (d != DisposableHelper.DISPOSED) {
                // Clearing the reference to null lets the FallbackObserver's setOnce store the
                // fallback's disposable; if dispose() won the race, the CAS fails and fallback.f
                // is not called.
                if (compareAndSet(d, null)) {
                    FallbackObserver<T> fo = new FallbackObserver<T>(this.downstream, this);
                    fallback.f(fo);
                }
            }
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        public static final class FallbackObserver<T> implements MaybeObserver<T> {

            public final MaybeObserver<? super T> downstream;

            /**
             * The enclosing ResumeObserver, shared so that its dispose() also cancels the
             * fallback.
             */
            public final AtomicReference<Disposable> parent;

            public FallbackObserver(final MaybeObserver<? super T> downstream,
                                    final AtomicReference<Disposable> parent) {
                this.downstream = downstream;
                this.parent = parent;
            }

            @Override
            public void onSubscribe(final Disposable d) {
                DisposableHelper.setOnce(this.parent, d);
            }

            @Override
            public void onSuccess(final T t) {
                downstream.onSuccess(t);
            }

            @Override
            public void onError(final Throwable e) {
                downstream.onError(e);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }
        }
    }
}
