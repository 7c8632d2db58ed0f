package mappers;

import io.reactivex.functions.Function;

/**
 * The authorization manager's map of an activation's get-service-info answer (kind 1): the answer
 * goes on unchanged, so the server's authorizedRequire flag decides what AuthResultConsumer does.
 */
public final class ServiceMapper implements Function<Object, Object> {
    public final int kind;
    public final Object owner;

    public ServiceMapper(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object apply(Object answer) {
        return answer;
    }
}
