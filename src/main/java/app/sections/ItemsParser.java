package app.sections;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import j1.KotlinInvoker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import feed.SearchArticleList;

import app.catalog.items2.DividerItem;
import app.catalog.items2.HeaderItem;

public final class ItemsParser implements cu.i_2 {
    public final Object context;
    public final int id;

    public ItemsParser(int n, Object object) {
        this.id = n;
        this.context = object;
    }

    @Override
    public final Object apply(Object object) {
        int id = this.id;
        Object context = this.context;
        switch (id) {
            case 0:
                return (List) KotlinInvoker.invokeChecked((mv.l_2) context, "$tmp0", object, "p0", object);
            default: {
                SearchArticleList searchArticleList = (SearchArticleList) context;
                JsonElement element = (JsonElement) object;
                JsonObject jsonObject = element.getAsJsonObject();
                zt.l_2 flowable;
                // A response without "Items" becomes an error stream with an IOException instead
                // of an empty page.
                if (jsonObject.has("Items")) {
                    JsonElement items = jsonObject.get("Items");
                    // A non-empty array advances the page counter before fetching, so the request
                    // uses the next page.
                    if (items.isJsonArray() && items.getAsJsonArray().size() > 0) {
                        searchArticleList.page++;
                        flowable = searchArticleList.fetchArticles(items.getAsJsonArray(), searchArticleList.getRequestParams()).t();
                    } else {
                        // An empty or non-array Items marks the list fully loaded; page 0 gets a
                        // header, later pages a divider.
                        searchArticleList.loaded = true;
                        ArrayList arrayList = new ArrayList<>();
                        if (searchArticleList.page == 0) {
                            arrayList.add(new HeaderItem());
                        } else {
                            arrayList.add(new DividerItem());
                        }
                        flowable = zt.l_2.j(arrayList);
                    }
                } else {
                    IOException error = new IOException("Something went wrong");
                    eu.a_2.l_2 errorSupplier = new eu.a_2.l_2<>(error);
                    flowable = new lu.j_2<>(errorSupplier);
                }
                return flowable;
            }
        }
    }
}
