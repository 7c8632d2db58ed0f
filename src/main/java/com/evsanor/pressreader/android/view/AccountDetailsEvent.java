package com.evsanor.pressreader.android.view;

import app.activity.CollectionItem;

/**
 * The row of a page set already saved from these pages (CreatePageSetContextView): opens the
 * collection picker for that set and its own pages, where its collections are changed.
 */
public final class AccountDetailsEvent extends ActionsConfig {

    public AccountDetailsEvent(CreatePageSetContextView view, CollectionItem pageSet) {
        super(view, pageSet, pageSet.pageNumbers);
    }
}
