/*
 * Rx mapping step that passes each item to a wrapped Kotlin Function1 and casts the result to
 * IssueAccessStatus; any other result type fails with ClassCastException.
 */
package app.issues;

import access.IssueAccessStatus;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

public final class AccessStatusFunction implements io.reactivex.functions.Function {
    public final Function1 mapper;

    public AccessStatusFunction(Function1 mapper) {
        this.mapper = mapper;
    }

    @Override
    public final Object apply(Object obj) {
        return (IssueAccessStatus) KotlinInvoker.invoke(this.mapper, "$tmp0", obj, "p0", obj);
    }
}
