/*
 * RxJava Function that wraps a Kotlin Function1 and casts its result to List for class id 0, or to
 * SingleSource for any other id.
 */
package app.mylibrary3;

import io.reactivex.functions.Function;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

public final class ListMapper implements Function {
    public final int $r8$classId;
    public final Function1 f$0;

    public ListMapper(int classId, Function1 function1) {
        this.$r8$classId = classId;
        this.f$0 = function1;
    }

    @Override // io.reactivex.functions.Function
    public final Object apply(Object value) {
        Function1 function1 = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                // The cast only checks the type; a result of another type fails here with
                // ClassCastException.
                return (List) function1.invoke(value);
            default:
                return (SingleSource) function1.invoke(value);
        }
    }
}
