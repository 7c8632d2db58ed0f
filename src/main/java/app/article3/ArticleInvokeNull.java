/*
 * Two-argument function that casts both arguments to Integer and always returns null. Any
 * non-Integer argument throws ClassCastException.
 */
package app.article3;

import kotlin.jvm.functions.Function2;
public final class ArticleInvokeNull implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        Integer num = (Integer) obj;
        Integer num2 = (Integer) obj2;
        return null;
    }
}
