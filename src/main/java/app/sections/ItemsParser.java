/*
 * Holds two RxJava mappers chosen by id. Id 0 treats context as a Kotlin Function1 and casts its
 * result to a List. Any other id treats context as a SearchArticleList and turns one JSON search
 * page into an Observable. The page either fetches articles for its Items, yields a one-item list
 * that ends the results, or yields an IOException error.
 */
package app.sections;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import lambdas.KotlinInvoker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import feed.SearchArticleList;

import app.catalog.items2.DividerItem;
import app.catalog.items2.HeaderItem;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import kotlin.jvm.functions.Function1;

public final class ItemsParser implements Function {
    public final Object context;
    public final int id;

    public ItemsParser(int n, Object object) {
        this.id = n;
        this.context = object;
    }

    @Override
    public final Object apply(Object object) {
        Object context = this.context;
        switch (this.id) {
            case 0:
                return (List) KotlinInvoker.invoke((Function1) context, "$tmp0", object, "p0", object);
            default: {
                SearchArticleList searchArticleList = (SearchArticleList) context;
                JsonElement element = (JsonElement) object;
                // getAsJsonObject throws if the element is not a JSON object, so that case fails
                // inside apply and never reaches the Items check.
                JsonObject jsonObject = element.getAsJsonObject();
                Observable flowable;
                if (jsonObject.has("Items")) {
                    JsonElement items = jsonObject.get("Items");
                    if (items.isJsonArray() && items.getAsJsonArray().size() > 0) {
                        // The offset advances by 20 whatever the array size. Example: a first page
                        // of 5 items moves it from 0 to 20.
                        searchArticleList.setOffset(searchArticleList.getOffset() + 20); searchArticleList.setHasMoreResults(true);
                        flowable = searchArticleList.fetchArticles(items.getAsJsonArray(), searchArticleList.getRequestParams()).toObservable();
                    } else {
                        searchArticleList.setHasMoreResults(false);
                        ArrayList arrayList = new ArrayList<>();
                        // An offset of 0 means no non-empty page has arrived, so an empty first
                        // page gets a HeaderItem; a later empty page gets a DividerItem after the
                        // loaded results.
                        if (searchArticleList.getOffset() == 0) {
                            arrayList.add(new HeaderItem());
                        } else {
                            arrayList.add(new DividerItem());
                        }
                        flowable = Observable.just(arrayList);
                    }
                } else {
                    // A response without an Items key becomes an error Observable, leaving offset
                    // and hasMoreResults unchanged.
                    IOException error = new IOException("Something went wrong");
                    flowable = Observable.error(error);
                }
                return flowable;
            }
        }
    }
}
