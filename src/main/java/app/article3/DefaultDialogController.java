package app.article3;

import app.article.callbacks.ArticleActionListener;

/**
 * The menu controller of a popup that has no article behind it (a collection item's popup): it
 * keeps every default of ArticleActionListener, so the popup's actions notify no screen.
 */
public final class DefaultDialogController extends ArticleActionListener {
}
