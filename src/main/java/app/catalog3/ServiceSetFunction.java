/*
 * Adapts a delegate to an RxJava Function according to kind. Kinds 0 to 2 run a Function1 delegate
 * and cast its result, while any other kind treats the delegate as a Service and turns a list of
 * CollectionItem into a collections request.
 */
package app.catalog3;

import app.activity.CollectionItem;
import app.api.PageSetRequests;
import app.activity.ResultMapper;
import app.books2.CatalogSection;

import com.evsanor.pressreader.android.core.Service;

import io.reactivex.functions.Function;

import lambdas.KotlinInvoker;

import java.util.HashSet;
import java.util.List;

import io.reactivex.Single;

import kotlin.jvm.functions.Function1;

import io.reactivex.SingleSource;

public final class ServiceSetFunction implements Function {
    public final Object delegate;
    public final int kind;

    public ServiceSetFunction(int i, Object obj) {
        this.kind = i;
        this.delegate = obj;
    }

    @Override // Function
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                return (CatalogSection) KotlinInvoker.invoke((Function1) this.delegate, "$tmp0", obj, "p0", obj);
            case 1:
                return (SingleSource) KotlinInvoker.invoke((Function1) this.delegate, "$tmp0", obj, "p0", obj);
            case 2:
                return (List) KotlinInvoker.invoke((Function1) this.delegate, "$tmp0", obj, "p0", obj);
            default:
                List<CollectionItem> list = (List) obj;
                // The HashSet drops repeated titles and keeps no order: items titled a, a and b
                // produce the set {a, b}. An empty list still sends an empty set.
                HashSet hashSet = new HashSet();
                for (CollectionItem collectionItem : list) {
                    hashSet.add(collectionItem.title);
                }
                // ResultMapper receives the original list, repeats included, not the deduplicated
                // title set.
                return PageSetRequests.getCollections((Service) this.delegate, hashSet).map(new ResultMapper(3, list));
        }
    }
}
