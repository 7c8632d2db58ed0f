package app.books3;

import app.articles.preview.PageSetViewHolder;
import app.core.Resource;
import functions.Function2;
import lambdas.Function1;
import reactive.DeferredResult;

public final class ProfileMapper implements Function2 {
    public final int kind;
    public final Function1 source;

    public ProfileMapper(int kind, Function1 source) {
        this.kind = kind;
        this.source = source;
    }

    @Override public final Object apply(Object page) {
        if (kind == 0) {
            return (Resource) source.invoke(page);
        }
        int viewType = PageSetViewHolder.viewType;
        return (DeferredResult) source.invoke(page);
    }
}
