package reactive;

import iu.k_2;
import iu.s_2;

/**
 * Event bus that delivers posted objects to listeners filtered by class.
 */
public class ValueRelay {
    public static final ValueRelay DEFAULT = new ValueRelay();
    public final uu.a_2<Object> subject;

    public ValueRelay() {
        uu.a_2 publishSubject = new uu.b_2<>();
        // Wrap the subject unless it is already wrapped.
        subject = !(publishSubject instanceof uu.c_2) ? new uu.c_2<>(publishSubject) : publishSubject;
    }

    public final s_2 flowOf(Class cls) {
        uu.a_2<Object> source = subject;
        // The filter and cast drop events of other classes and give typed events to the listener.
        eu.a_2.g_2 classFilter = new eu.a_2.g_2<>(cls);
        k_2 filtered = new k_2<>(source, classFilter);
        eu.a_2.f_2 classCast = new eu.a_2.f_2<>(cls);
        return new s_2<>(filtered, classCast);
    }

    public final void emit(Object obj) {
        // Only listeners already subscribed get the event; nothing is replayed.
        this.subject.c(obj);
    }
}
