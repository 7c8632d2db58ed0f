package events;

/**
 * An event of the e-book navigator's bus: its type and its payload, which toString reports.
 */
public final class Event<T> {
    private final String type;
    private final T payload;

    public Event(String type, T payload) {
        this.type = type;
        this.payload = payload;
    }

    public String getType() {
        return type;
    }

    public T getPayload() {
        return payload;
    }

    @Override
    public final String toString() {
        return new StringBuilder()
                .append("Event{type: ").append(type)
                .append(", payload: ").append(payload)
                .append('}')
                .toString();
    }
}
