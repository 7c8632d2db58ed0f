/*
 * Starts a new page when a page element opens. It builds an IssuePage tied to the issue layout and
 * makes it ParseState.currentPage, which the end listener later completes. It fills the page from
 * the element's attributes and also stores it as the article parse state's issueData.
 */
package app.pages;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.article2.IssuePage;
import app.article2.IssueLayout;
import app.article2.LayoutRect;

import app.articleparser.ArticleParseState;

public final class PageStartListener implements StartElementListener {
    public final IssueLayout issue;
    public final ArticleParseState holder;
    public final ParseState state;

    public PageStartListener(ParseState parseState, IssueLayout issueLayout, ArticleParseState articleParseState) {
        this.state = parseState;
        this.issue = issueLayout;
        this.holder = articleParseState;
    }

    @Override
    public final void start(Attributes attributes) {
        PageStartListener pageStartListener = this;
        ParseState parseState = pageStartListener.state;
        parseState.getClass();
        IssuePage page = new IssuePage();
        parseState.currentPage = page;
        page.layout = pageStartListener.issue;
        // A missing or non-numeric number attribute makes parseInt throw, and the half-filled page
        // stays as currentPage because it was assigned just above.
        page.pageIndex = Integer.parseInt(attributes.getValue("number"));
        parseState.currentPage.name = attributes.getValue("name");
        parseState.currentPage.section = attributes.getValue("section");
        parseState.currentPage.size = LayoutRect.parseRect(attributes.getValue("rect"));
        // Zoom scales come as a comma-separated list of integers
        String[] split = attributes.getValue("zoom_scales").split(",");
        parseState.currentPage.sizes = new int[split.length];
        for (int i = 0; i < split.length; i++) {
            parseState.currentPage.sizes[i] = Integer.parseInt(split[i]);
        }
        IssuePage currentPage = parseState.currentPage;
        pageStartListener.holder.issueData = currentPage;
    }
}
