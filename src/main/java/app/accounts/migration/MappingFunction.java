/*
 * A single RxJava mapping function whose work is chosen by kind. Kinds 0 to 2 pass the input to a
 * captured Kotlin function and cast the result to Observable or SingleSource. Other kinds touch a
 * library item's layout and return the input unchanged.
 */
package app.accounts.migration;

import lambdas.KotlinInvoker;

import kotlin.jvm.functions.Function1;

import app.article2.IssueLayout;

import library.MyLibraryItem;

import io.reactivex.Observable;
import io.reactivex.SingleSource;

import io.reactivex.functions.Function;

/**
 * One class serves several mapping roles, chosen by kind; target's expected type
 * depends on that value.
 */
public final class MappingFunction implements Function {
    public final int kind;
    public final Object target;

    public MappingFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        Object captured = this.target;
        switch (kind) {
            case 0:
                return (Observable) KotlinInvoker.invoke((Function1) captured, "$tmp0", obj, "p0", obj);
            case 1:
                return (SingleSource) KotlinInvoker.invoke((Function1) captured, "$tmp0", obj, "p0", obj);
            case 2:
                return (SingleSource) KotlinInvoker.invoke((Function1) captured, "$tmp0", obj, "p0", obj);
            // Any kind other than 0, 1 or 2 ends up here, so target must be a MyLibraryItem and
            // the input a String, or the casts throw.
            default:
                MyLibraryItem myLibraryItem = (MyLibraryItem) captured;
                String value = (String) obj;
                IssueLayout issueLayout = myLibraryItem.articleRegions;
                // Items with no article regions skip the loadPageSets call, and the string is
                // returned either way.
                if (issueLayout != null) {
                    issueLayout.loadPageSets(null);
                }
                return value;
        }
    }
}
