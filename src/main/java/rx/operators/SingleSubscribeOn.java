/*
 * Moves the source's terminal signal onto the given scheduler: a success, error or completion is
 * stored, then this observer schedules itself through scheduler.scheduleDirect, and run() delivers
 * the stored result downstream on that scheduler. The reference held by SubscribeOnObserver starts
 * as the upstream disposable and is replaced by the scheduled task's, so dispose() cancels
 * whichever one is current.
 */
package rx.operators;

import com.google.android.gms.internal.play_billing.m3_2;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import reactive.MaybeObserver;
import io.reactivex.Scheduler;

import schedulers.HandlerScheduler;

public final class SingleSubscribeOn<T> extends SingleUpstream<T, T> {

    public final Scheduler scheduler;

    public SingleSubscribeOn(m3_2 source, HandlerScheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public final void g(MaybeObserver<? super T> subscriber) {
        final SubscribeOnObserver<T> parent = new SubscribeOnObserver<>(subscriber, scheduler);
        source.f(parent);
    }

    public static final class SubscribeOnObserver<T> extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable, Runnable {

        public final MaybeObserver<? super T> downstream;

        public final Scheduler scheduler;

        public T value;

        public Throwable error;

        public SubscribeOnObserver(final MaybeObserver<? super T> downstream, final Scheduler scheduler) {
            this.downstream = downstream;
            this.scheduler = scheduler;
        }

        @Override
        public void onSubscribe(final Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onComplete() {
            // replace swaps the upstream disposable for the scheduled task's; after dispose() the
            // field is DISPOSED and the new task is disposed at once, cancelling it.
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onSuccess(final T value) {
            this.value = value;
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void onError(final Throwable e) {
            this.error = e;
            DisposableHelper.replace(this, scheduler.scheduleDirect(this));
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public void run() {
            final Throwable ex = error;
            final MaybeObserver<? super T> downstream = this.downstream;
            // An error is checked first; otherwise a non-null value means success and an absent
            // value means completion.
            if (ex != null) {
                // Fields are cleared before delivery so the stored result is no longer referenced.
                error = null;
                downstream.onError(ex);
            } else {
                final T value = this.value;
                if (value != null) {
                    this.value = null;
                    downstream.onSuccess(value);
                } else {
                    downstream.onComplete();
                }
            }
        }
    }

}
