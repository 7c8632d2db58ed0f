/*
 * Delays subscribing to the source until a task runs on the given scheduler. g hands the observer
 * a DelayObserver first, schedules a SubscribeTask that passes that DelayObserver to the source's
 * f, and stores the scheduled task's disposable in the DelayObserver, so one dispose() cancels
 * both the pending task and the upstream. Signals from the source are forwarded unchanged.
 */
package rx.operators;

import com.google.android.gms.internal.play_billing.m3_2;

import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import disposal.SequentialDisposable;

import java.util.concurrent.atomic.AtomicReference;

import reactive.MaybeObserver;
import io.reactivex.Scheduler;

public final class SingleDelaySubscription<T> extends SingleUpstream<T, T> {


    public final Scheduler scheduler;

    public SingleDelaySubscription(final SingleCreate source, final Scheduler scheduler) {
        super(source);
        this.scheduler = scheduler;
    }

    @Override
    public final void g(MaybeObserver<? super T> observer) {
        final DelayObserver<T> parent = new DelayObserver<T>(observer);
        // The observer gets its Disposable before anything is scheduled, so it can dispose before
        // the task runs.
        observer.onSubscribe(parent);
        final SubscribeTask<T> task = new SubscribeTask<>( source, parent);
        final Disposable d = scheduler.scheduleDirect(task);
        // If dispose() already ran, replace finds task DISPOSED and disposes d at once, cancelling
        // the scheduled subscribe.
        DisposableHelper.replace(parent.task, d);
    }

    public static final class DelayObserver<T> extends AtomicReference<Disposable>
            implements MaybeObserver<T>, Disposable {

        public final MaybeObserver<? super T> downstream;
        /**
         * Holds the scheduled task's disposable, kept apart from the upstream one that the
         * DelayObserver holds itself.
         */
        public final SequentialDisposable task;

        public DelayObserver(final MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
            task = new SequentialDisposable();
        }

        @Override
        public void onSubscribe(final Disposable d) {
            DisposableHelper.setOnce(this, d);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onSuccess(final T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(final Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
            DisposableHelper.dispose(task);
        }
    }

    public static final class SubscribeTask<T> implements Runnable {

        public final MaybeObserver<? super T> downstream;
        public final m3_2 source;

        public SubscribeTask(final m3_2 source,
                             final DelayObserver<T> parent) {
            this.downstream = parent;
            this.source = source;
        }

        @Override
        public void run() {
            source.f(downstream);
        }
    }
}
