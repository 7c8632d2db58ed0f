package app.api;

import io.reactivex.functions.Function;
import kotlin.jvm.functions.Function1;
import lambdas.KotlinInvoker;

import java.util.List;

/**
 * Hands an API reply to the parser it was made with and passes on what the parser builds; kind 0
 * is a parser that builds a list (CatalogListParser: the recently read titles).
 */
public final class ApiResponseMapper implements Function {
    public final int kind;
    public final Object target;

    public ApiResponseMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(final Object reply) {
        Object result = KotlinInvoker.invoke((Function1) this.target, "$tmp0", reply, "p0", reply);
        switch (this.kind) {
            case 0:
                return (List) result;
            default:
                return result;
        }
    }
}
