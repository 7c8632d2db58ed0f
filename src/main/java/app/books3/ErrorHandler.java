/*
 * With kind 0 the function applies the Kotlin function held in state; any other kind reads state
 * as a CounterOperator and maps each error to a Flowable. While the counter stays below the limit
 * it gives a timer that fires once after step milliseconds on the io scheduler; after that it
 * gives an error stream carrying the same throwable.
 */
package app.books3;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.functions.Function1;
import io.reactivex.Scheduler;
import reactive.CounterOperator;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.flowable.FlowableError;
import io.reactivex.internal.operators.flowable.FlowableTimer;
import java.util.concurrent.Callable;

public final class ErrorHandler implements Function {
    public final int kind;
    public final Object state;

    public ErrorHandler(int kind, Object state) {
        this.kind = kind;
        this.state = state;
    }

    @Override public final Object apply(Object o) {
        if (kind == 0) {
            return ((Function1) state).invoke(o);
        }

        CounterOperator op2 = (CounterOperator) state;
        final Throwable e = (Throwable) o;
        Flowable stream;
        // The counter goes up before the comparison: with limit 3, the first two errors give
        // timers and the third gives the error stream.
        if (++op2.counter < op2.limit) {
            long delay = op2.step;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            int bufferSize = Flowable.bufferSize();
            Scheduler scheduler = Schedulers.io();
            ObjectHelper.requireNonNull(unit, "unit is null");
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            // A negative step is raised to 0, so the timer fires at once.
            stream = new FlowableTimer(Math.max(0L, delay), unit, scheduler);
        } else {
            int bufferSize = Flowable.bufferSize();
            ObjectHelper.requireNonNull(e, "throwable is null");
            Callable value = Functions.justCallable(e);
            stream = new FlowableError<>(value);
        }
        return stream;
    }
}
