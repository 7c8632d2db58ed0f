/*
 * Click listener that passes its article, tools block and action listener to
 * ArticleToolsBlock.handleShareClick and ignores the clicked view.
 */
package app.pagepreview;

import android.view.View;

import app.article2.Article;

import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class ToolsClickListener implements View.OnClickListener {
    public final ArticleToolsBlock.ActionListener listener;
    public final Article page;
    public final ArticleToolsBlock toolsBlock;

    public ToolsClickListener(Article page, ArticleToolsBlock toolsBlock, ArticleToolsBlock.ActionListener listener) {
        this.page = page;
        this.toolsBlock = toolsBlock;
        this.listener = listener;
    }

    @Override
    public final void onClick(View view) {
        ArticleToolsBlock.handleShareClick(this.page, this.toolsBlock, this.listener);
    }
}
