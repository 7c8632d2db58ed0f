package reactive;

import io.reactivex.Flowable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.processors.FlowableProcessor;
import io.reactivex.processors.PublishProcessor;

/**
 * Event bus that delivers posted objects to listeners filtered by class.
 */
public class ValueRelay {
    public static final ValueRelay DEFAULT = new ValueRelay();
    /** The same app-wide relay, under the name some callers use. */
    public static final ValueRelay instance = DEFAULT;
    public final FlowableProcessor<Object> subject;

    public ValueRelay() {
        FlowableProcessor<Object> publishSubject = PublishProcessor.create();
        // Serialized, so events posted from several threads reach listeners one at a time.
        subject = publishSubject.toSerialized();
    }

    public final <T> Flowable<T> flowOf(Class<T> cls) {
        FlowableProcessor<Object> source = subject;
        // The filter and cast drop events of other classes and give typed events to the listener.
        Flowable<Object> filtered = source.filter(Functions.isInstanceOf(cls));
        return filtered.map(Functions.castFunction(cls));
    }

    public static ValueRelay get() {
        return DEFAULT;
    }

    /** flowOf under the name some callers use. */
    public final <T> Flowable<T> listen(Class<T> cls) {
        return flowOf(cls);
    }

    /** emit under the name some callers use. */
    public final void post(Object event) {
        emit(event);
    }

    public final void emit(Object event) {
        // Only listeners already subscribed get the event; nothing is replayed.
        this.subject.onNext(event);
    }
}
