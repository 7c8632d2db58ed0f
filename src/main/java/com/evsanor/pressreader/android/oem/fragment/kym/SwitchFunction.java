/*
 * Works on a list of feed items: when the CategoryFeed held as target has a section, each article
 * item in the list is stamped with that section, and the same list comes back wrapped in a Single.
 */
package com.evsanor.pressreader.android.oem.fragment.kym;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.catalog.items2.ArticleItem;

import app.catalog.items2.ListItem;

import io.reactivex.functions.Function;

import feed.CategoryFeed;

import java.util.List;

import io.reactivex.Single;

/**
 * Tags list articles with the feed's section (the kind that read a cache through a function is
 * made by nothing).
 */
public final class SwitchFunction implements Function {
    public final int kind;
    public final Object target;

    public SwitchFunction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object value) {
        // The switch has only a default branch, so the kind value never changes the path taken.
        switch (kind) {
            default:
                CategoryFeed categoryFeed = (CategoryFeed) target;
                List list = (List) value;
                HomeFeedSection section = categoryFeed.section;
                if (section != null) {
                    for (ListItem listItem : (List<ListItem>) list) {
                        // Only items whose getType() is 2 are cast to ArticleItem and tagged;
                        // items of any other type are left as they are.
                        if (listItem.getType() == 2) {
                            ((ArticleItem) listItem).article.setFeedSection(section);
                        }
                    }
                }
                return Single.just(list);
        }
    }
}
