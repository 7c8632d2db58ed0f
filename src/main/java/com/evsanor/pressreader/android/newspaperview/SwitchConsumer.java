package com.evsanor.pressreader.android.newspaperview;

import app.articles.preview.NewspaperItemViewHolder;

import app.core.NullableValue;

import app.core.Resource;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

import io.reactivex.functions.Consumer;
/**
 * Routes one callback by kind (no caller builds kind 0, its calendar-panel case is dropped); any value copies
 * a newspaper's favorite flag into a list item holder.
 */
public final class SwitchConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public SwitchConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (kind) {
            default:
                NewspaperItemViewHolder holder = (NewspaperItemViewHolder) target;
                NullableValue nullableValue = (NullableValue) value;
                Newspaper newspaper = (Newspaper) nullableValue.value;
                // An empty value leaves the holder untouched; otherwise the favorite flag is
                // written to both the holder and its newspaper before redrawing.
                if (newspaper != null) {
                    holder.isFavorite = holder.newspaper.isFavorite = newspaper.isFavorite;
                    holder.updateFavoriteState();
                    return;
                }
                return;
        }
    }
}
