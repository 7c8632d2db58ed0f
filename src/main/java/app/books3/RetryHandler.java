package app.books3;

import functions.Function2;
import helpers.ConsumerFunctions;
import helpers.ObjectHelper;
import java.util.concurrent.TimeUnit;
import lambdas.Function1;
import reactive.EventStream;
import reactive.Scheduler;
import reactive.CounterOperator;
import schedulers.IoScheduler;
import streams.ErrorEventStream;
import streams.TimerEventStream;

public final class RetryHandler implements Function2 {
    public final int kind;
    public final Object state;

    public RetryHandler(int kind, Object state) {
        this.kind = kind;
        this.state = state;
    }

    @Override public final Object apply(Object o) {
        if (kind == 0) {
            return ((Function1) state).invoke(o);
        }

        CounterOperator op2 = (CounterOperator) state;
        final Throwable e = (Throwable) o;
        EventStream<Long> stream;
        if (++op2.counter < op2.limit) {
            long delay = op2.step;
            TimeUnit unit = TimeUnit.MILLISECONDS;
            int bufferSize = EventStream.bufferSize;
            Scheduler scheduler = IoScheduler.INSTANCE;
            ObjectHelper.requireNonNull(unit, "unit is null");
            ObjectHelper.requireNonNull(scheduler, "scheduler is null");
            stream = new TimerEventStream(Math.max(0L, delay), unit, scheduler);
        } else {
            int bufferSize = EventStream.bufferSize;
            ObjectHelper.requireNonNull(e, "throwable is null");
            ConsumerFunctions.ConstantValue value = new ConsumerFunctions.ConstantValue<>(e);
            stream = new ErrorEventStream<>(value);
        }
        return stream;
    }
}
