/*
 * Finishes one article element during SAX parsing: it moves each text block gathered by its
 * builders onto the current article, clears each builder and appends the article to the parse
 * state's list. ArticleStartListener creates that article at the element's start, so end must run
 * after it and before the next article starts. The builders are the same instances for every
 * article, so clearing them after each read keeps one article's blocks from carrying into the
 * next.
 */
package app.articleparser;

import android.sax.EndElementListener;

import java.util.ArrayList;

import app.article2.IssueLayout;
import app.article2.Article2.ArticleBuilder;
import app.article2.TextBlock;

public final class ArticleEndListener implements EndElementListener {
    public final TextBlock.ArticleBuilder authorsList;
    public final ArticleParseState articleState;
    public final IssueLayout feed;
    public final TextBlock.ArticleBuilder contentList;
    public final TextBlock.ArticleBuilder linksList;
    public final TextBlock.ArticleBuilder mediaList;
    public final TextBlock.ArticleBuilder relatedList;
    public final ArticleBuilder sectionRef;
    public final TextBlock.ArticleBuilder tagsList;

    public ArticleEndListener(ArticleParseState articleParseState, TextBlock.ArticleBuilder textBlockHolder, TextBlock.ArticleBuilder textBlockHolder2, TextBlock.ArticleBuilder textBlockHolder3, TextBlock.ArticleBuilder textBlockHolder4, TextBlock.ArticleBuilder textBlockHolder5, TextBlock.ArticleBuilder textBlockHolder6, ArticleBuilder articleBuilder, IssueLayout issueLayout) {
        this.articleState = articleParseState;
        this.authorsList = textBlockHolder;
        this.tagsList = textBlockHolder2;
        this.mediaList = textBlockHolder3;
        this.linksList = textBlockHolder4;
        this.contentList = textBlockHolder5;
        this.relatedList = textBlockHolder6;
        this.sectionRef = articleBuilder;
        this.feed = issueLayout;
    }

    @Override 
    public final void end() {
        ArticleParseState state = this.articleState;
        // Each builder's block goes to a fixed field, whatever the builder's name: authorsList
        // becomes headline, tagsList byline, mediaList pullQuote, linksList subhead and
        // relatedList caption.
        state.currentArticle.headline = this.authorsList.getArticle();
        // Nulling the builder's article after reading it resets the builder for the next article
        // element.
        this.authorsList.article = null;
        state.currentArticle.byline = this.tagsList.getArticle();
        this.tagsList.article = null;
        state.currentArticle.pullQuote = this.mediaList.getArticle();
        this.mediaList.article = null;
        state.currentArticle.subhead = this.linksList.getArticle();
        this.linksList.article = null;
        // The content block is built but not stored on the article.
        this.contentList.getArticle();
        state.currentArticle.getClass();
        this.contentList.article = null;
        state.currentArticle.caption = this.relatedList.getArticle();
        this.relatedList.article = null;
        // The media list is handed over as is, and the builder's reference is dropped so the next
        // article does not reuse it.
        state.currentArticle.mediaItems = this.sectionRef.articles;
        this.sectionRef.articles = null;
        // The list is created on the first article, so it stays null when no article element is
        // parsed.
        if (state.articles == null) {
            state.articles = new ArrayList();
        }
        IssueLayout issueLayout = this.feed;
        // Ensures a non-null headline: an article whose headline builder produced nothing gets a
        // new default TextBlock.
        if (state.currentArticle.headline == null) {
            state.currentArticle.headline = new TextBlock();
        }
        // The issue's info is built only the first time it is asked for (getIssueInfo).
        // Short title and subtitle both take the issue's language.
        state.currentArticle.shortTitle = issueLayout.getIssue().getIssueInfo().language;
        state.currentArticle.subtitle = issueLayout.getIssue().getIssueInfo().language;
        // Added only after all fields are set; the same object stays in currentArticle until the
        // next start replaces it.
        state.articles.add(state.currentArticle);
    }
}
