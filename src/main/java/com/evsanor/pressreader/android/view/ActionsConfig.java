package com.evsanor.pressreader.android.view;

import java.util.Set;

import app.activity.CollectionItem;
import app.article3.CreatePageSetCallback;
import app.article3.SmartPopupWindow;
import app.menu.ArticleMenuAction;

/**
 * The "save to collection" row of the page-set menu (CreatePageSetContextView): closes the article
 * popup that holds the menu and opens its collection picker for the page set, or for the picked
 * pages when there is no set yet.
 */
public class ActionsConfig extends ArticleMenuAction {
    public final CreatePageSetContextView view;

    public ActionsConfig(CreatePageSetContextView view, CollectionItem pageSet, Set<Integer> pageNumbers) {
        super(null, pageSet, pageNumbers);
        this.view = view;
    }

    @Override
    public void onClick() {
        SmartPopupWindow popup = ((CreatePageSetCallback) view.host).dialog;
        popup.dismiss();
        popup.showCollectionPicker(null, getCollectionIds(), getPageSet(), true);
    }
}
