/*
 * Adapts a Kotlin function into an RxJava Function. Kind picks the cast on the result:
 * SingleSource for 0, PurchaseInfo for 1, and List for any other value, which is reached after the
 * switch falls out.
 */
package app.books3;

import io.reactivex.functions.Function;
import java.util.List;
import kotlin.jvm.functions.Function1;
import purchases.PurchaseInfo;
import io.reactivex.SingleSource;

public final class ResultMapper implements Function {
    public final Function1 source;
    public final int kind;

    public ResultMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object o) {
        switch (kind) {
            case 0:
                return (SingleSource) source.invoke(o);
            case 1:
                return (PurchaseInfo) source.invoke(o);
        }

        return (List) source.invoke(o);
    }
}
