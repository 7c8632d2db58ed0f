/*
 * Lets a ResultEmitter produce a result for one observer. g gives the observer a CreateEmitter as
 * its Disposable before emitResult runs, so the observer can cancel while the result is being
 * produced; if emitResult throws, the error reaches the observer at most once.
 */
package rx.operators;

import errors.Exceptions;

import app.api.ResultEmitter;

import io.reactivex.disposables.Disposable;

import com.google.android.gms.internal.play_billing.m3_2;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;

import reactive.MaybeObserver;

import strings.Strings;

public final class SingleCreate<T> extends m3_2 {

    public final ResultEmitter source;

    public SingleCreate(final ResultEmitter source) {
        this.source = source;
    }

    @Override
    public final void g(final MaybeObserver<? super T> observer) {
        final CreateEmitter<T> emitter = new CreateEmitter<>(observer);
        observer.onSubscribe(emitter);
        try {
            source.emitResult(emitter);
        } catch (final Throwable ex) {
            Exceptions.throwIfFatal(ex);
            // A throw from emitResult becomes onError only if the emitter is not yet disposed.
            // getAndSet lets exactly one path win, and otherwise the error goes to RxJavaPlugins.
            if (emitter.get() != DisposableHelper.DISPOSED) {
                // parent is whatever disposable the emitter held, or null when none was set.
                final Disposable parent = emitter.getAndSet(DisposableHelper.DISPOSED);
                if (parent != DisposableHelper.DISPOSED) {
                    try {
                        emitter.downstream.onError(ex);
                    } finally {
                        // In the finally block, so it is disposed even if onError itself throws.
                        if (parent != null) {
                            parent.dispose();
                        }
                    }
                    return;
                }
            }
            // Reached once the emitter is already disposed, so the error has no observer to go to.
            RxJavaPlugins.onError(ex);
        }
    }

    public static final class CreateEmitter<T> extends AtomicReference<Disposable>
            implements Disposable {

        public final MaybeObserver<? super T> downstream;

        public CreateEmitter(final MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public String toString() {
            // Shows the simple class name around the disposable currently held, as AtomicReference
            // prints it.
            return Strings.concat(CreateEmitter.class.getSimpleName(), "{", super.toString(),
                    "}");
        }
    }
}
