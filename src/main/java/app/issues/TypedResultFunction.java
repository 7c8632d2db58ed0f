/*
 * Rx mapping step that runs the wrapped Kotlin function first and then casts its result by kind:
 * kind 0 to IssueAccessStatus, any other kind to List. Because the function runs before the cast,
 * a result of the wrong type fails only after the function has finished.
 */
package app.issues;

import access.IssueAccessStatus;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class TypedResultFunction implements io.reactivex.functions.Function {
    public final int kind;
    public final Function1 mapper;

    public TypedResultFunction(int kind, Function1 mapper) {
        this.kind = kind;
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        Object result = KotlinInvoker.invoke(this.mapper, "$tmp0", obj, "p0", obj);
        switch (kind) {
            case 0:
                return (IssueAccessStatus) result;
            default:
                return (List) result;
        }
    }
}
