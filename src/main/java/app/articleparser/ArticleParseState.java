/*
 * Mutable state that the SAX listeners share: the article being built, the issue page and the
 * finished articles.
 */
package app.articleparser;

import java.util.ArrayList;

import app.article2.Article;
import app.article2.IssuePage;
public final class ArticleParseState {
    public Article currentArticle;
    public IssuePage issueData;
    public ArrayList articles;
}
