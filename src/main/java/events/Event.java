package events;

/**
 * toString always reports a null type and payload; it reads no instance state.
 */
public final class Event<T> {
    @Override
    public final String toString() {
        return new StringBuilder()
                .append("Event{type: null, payload: null")
                .append('}')
                .toString();
    }
}
