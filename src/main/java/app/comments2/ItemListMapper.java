/*
 * An RxJava mapping step that turns a list into adapter rows by passing it to
 * ArticleAdapter.buildItems with an empty string first and null last.
 */
package app.comments2;

import java.util.List;

import io.reactivex.functions.Function;

public final class ItemListMapper implements Function {
    public final ArticleAdapter adapter;

    public ItemListMapper(ArticleAdapter articleAdapter) {
        this.adapter = articleAdapter;
    }

    @Override // functions.Function2
    public final Object apply(Object obj) {
        ArticleAdapter articleAdapter = adapter;
        List list = (List) obj;
        return articleAdapter.buildItems("", list, null);
    }
}
