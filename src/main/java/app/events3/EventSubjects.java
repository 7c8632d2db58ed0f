/*
 * Holds one shared instance with three BehaviorSubjects, for visibility, enabled state and errors.
 * Each BehaviorSubject replays its latest value to every new subscriber, so late subscribers still
 * see the current state.
 */
package app.events3;

import app.core.MutableRef;
import app.core.SubjectFactory;
import io.reactivex.subjects.BehaviorSubject;

public final class EventSubjects {
    public static final EventSubjects instance = new EventSubjects();
    public final BehaviorSubject<Boolean> visibleSubject = SubjectFactory.newSubject("create(...)");
    public final BehaviorSubject<Boolean> enabledSubject = SubjectFactory.newSubject("create(...)");
    public final BehaviorSubject<MutableRef<Throwable>> errorSubject = SubjectFactory.newSubject("create(...)");
}
