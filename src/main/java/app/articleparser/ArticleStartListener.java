/*
 * Begins an article element. It creates a new Article in the shared parse state and fills in its
 * identifiers, issue, feed section and optional score from the element's attributes. It then
 * registers the article in the layout's map by AID and points the shared builder at it. Every
 * other listener in this package writes to this currentArticle, so this must fire first for each
 * article.
 */
package app.articleparser;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import java.text.NumberFormat;
import java.util.Locale;

import org.xml.sax.Attributes;

import app.article2.Article;
import app.article2.IssueLayout;
import app.article2.Article2.ArticleBuilder;

import logging.Logger2;

public final class ArticleStartListener implements StartElementListener {
    public final ArticleParseState articleState;
    public final IssueLayout feed;
    public final ArticleBuilder sectionRef;

    public ArticleStartListener(ArticleParseState articleParseState, IssueLayout issueLayout, ArticleBuilder articleBuilder) {
        this.articleState = articleParseState;
        this.feed = issueLayout;
        this.sectionRef = articleBuilder;
    }

    @Override 
    public final void start(Attributes attrs) {
        ArticleParseState state = this.articleState;
        state.getClass();
        state.currentArticle = new Article();
        IssueLayout issueLayout = this.feed;
        state.currentArticle.category = issueLayout;
        // issueData must already be set: the feed section below reads issueData.section and throws
        // on null.
        state.currentArticle.photoFallback = state.issueData;
        // SAX returns null for an attribute the element lacks, so each of these fields may end up
        // null.
        state.currentArticle.sourceId = attrs.getValue("AID");
        state.currentArticle.fallbackName = attrs.getValue("region-id");
        state.currentArticle.preferredName = attrs.getValue("article-key");
        state.currentArticle.issue = issueLayout.getIssue().getIssueInfo();
        state.currentArticle.setFeedSection(new HomeFeedSection(state.issueData.section));
        String rate = attrs.getValue("article-rate");
        // The score is optional; a missing or empty article-rate leaves it at its default.
        if (rate != null && rate.length() > 0) {
            try {
                // The Canadian locale fixes the decimal separator to a dot whatever the device
                // locale, so "3.5" gives 3.5. An unparseable value is logged and skipped instead
                // of aborting the parse.
                state.currentArticle.score = NumberFormat.getInstance(Locale.CANADA).parse(rate).doubleValue();
            } catch (Exception exception) {
                Logger2.log(exception);
            }
        }
        // String.valueOf turns a missing AID into the key "null", so all such articles share one
        // map entry.
        String key = String.valueOf(state.currentArticle.sourceId);
        issueLayout.articlesByUuid.put(key, state.currentArticle);
        this.sectionRef.layout = state.currentArticle;
    }
}
