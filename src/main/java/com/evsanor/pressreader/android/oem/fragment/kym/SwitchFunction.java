package com.evsanor.pressreader.android.oem.fragment.kym;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.catalog.items2.ArticleItem;

import app.catalog.items2.ListItem;

import cu.Function;

import feed.CategoryFeed;

import java.util.List;

import mv.Function1;

import zt.Single;

/**
 * Routes one mapping by kind: 0 reads a cache through the given function, any other value tags
 * list articles with the feed's section.
 */
public final class SwitchFunction implements Function {
    public final int kind;
    public final Object target;

    public SwitchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return KyMWebViewerLayout.invokeReadCacheFunction((Function1) target, obj);
            default:
                CategoryFeed categoryFeed = (CategoryFeed) target;
                List list = (List) obj;
                HomeFeedSection section = categoryFeed.section;
                // Without a section the list passes through unchanged; type 2 items are the only
                // ones cast to article items, so other types are never touched.
                if (section != null) {
                    for (ListItem listItem : (List<ListItem>) list) {
                        if (listItem.getType() == 2) {
                            ((ArticleItem) listItem).article.setSection(section);
                        }
                    }
                }
                return Single.just(list);
        }
    }
}
