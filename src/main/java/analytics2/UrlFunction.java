/*
 * Adapts a UrlResolver.QueryUrlMapper to Function2: apply passes its argument to the mapper
 * through KotlinInvoker.checkAndInvoke and casts the result to URL.
 */
package analytics2;

import functions.Function2;
import lambdas.KotlinInvoker;
import lambdas.Function1;

import java.net.URL;

public final class UrlFunction implements Function2 {
    public final Function1 function;

    public UrlFunction(UrlResolver.QueryUrlMapper function) {
        this.function = function;
    }

    @Override
    public final Object apply(Object obj) {
        return (URL) KotlinInvoker.checkAndInvoke(this.function, "$tmp0", obj, "p0", obj);
    }
}
