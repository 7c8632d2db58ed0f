/*
 * Function that flatMaps an incoming Flowable through a new ErrorHandler holding this operator,
 * which carries a fixed limit and step and a public counter starting at zero.
 */
package reactive;

import app.books3.ErrorHandler;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

public final class CounterOperator implements Function {
    public int counter;
    public final int limit;
    public final int step;

    public CounterOperator(int limit, int step) {
        this.limit = limit;
        this.step = step;
        this.counter = 0;
    }

    @Override
    public final Object apply(final Object observable) {
        final ErrorHandler errorHandler = new ErrorHandler(1, this);
        // The argument must be a Flowable or this cast throws; a fresh handler is made per call,
        // but every handler shares this operator's counter.
        return ((Flowable) observable).flatMap(errorHandler);
    }
}
