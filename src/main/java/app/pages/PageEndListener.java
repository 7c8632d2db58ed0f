/*
 * Completes the page being parsed when its XML element closes. It moves the collected links, the
 * gathered analytics events and the parsed article blocks from shared holders onto
 * ParseState.currentPage, then appends that page to ParseState.pages. It relies on
 * PageStartListener having created currentPage for the same element. It clears the holders it
 * takes from, so the next page starts empty.
 */
package app.pages;

import android.sax.EndElementListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import app.articleparser.ArticleParseState;
import app.core.MutableRef;

import app.article2.AnalyticsEvent;
import app.article2.Link;
public final class PageEndListener implements EndElementListener {
    public final ParseState state;
    public final Link.Collector sections;
    public final boolean skipArticles;
    public final MutableRef articleHolder;
    public final ArticleParseState contents;

    public PageEndListener(ParseState parseState, Link.Collector collector, boolean skipArticles, MutableRef mutableRef, ArticleParseState articleParseState) {
        this.state = parseState;
        this.sections = collector;
        this.skipArticles = skipArticles;
        this.articleHolder = mutableRef;
        this.contents = articleParseState;
    }

    @Override
    public final void end() {
        PageEndListener pageEndListener = this;
        ParseState parseState = pageEndListener.state;
        Link.Collector collector = pageEndListener.sections;
        // The links are copied into a new list before the collector is cleared, so the page keeps
        // them.
        parseState.currentPage.articles = new ArrayList(collector.getLinks());
        collector.getLinks().clear();
        // When skipArticles is set, the event group in articleHolder is left as is and no links
        // are attached to this page.
        if (!pageEndListener.skipArticles) {
            MutableRef articleHolder = pageEndListener.articleHolder;
            ArrayList items = ((AnalyticsEvent.Group) articleHolder.value).items;
            // A null or empty group gives the page no links and adds nothing to allEvents.
            // allEvents is created on the first page that has events.
            if (items != null && items.size() > 0) {
                parseState.currentPage.links = ((AnalyticsEvent.Group) articleHolder.value).items;
                if (parseState.allEvents == null) {
                    parseState.allEvents = new LinkedList();
                }
                // Tag each event with the page it belongs to and collect it
                Iterator it = ((AnalyticsEvent.Group) articleHolder.value).items.iterator();
                while (it.hasNext()) {
                    AnalyticsEvent analyticsEvent = (AnalyticsEvent) it.next();
                    analyticsEvent.pageNumber = parseState.currentPage.pageIndex;
                    parseState.allEvents.add(analyticsEvent);
                }
                ((AnalyticsEvent.Group) articleHolder.value).items = null;
            }
        }
        parseState.currentPage.blocks = pageEndListener.contents.articles;
        pageEndListener.contents.articles = null;
        if (parseState.pages == null) {
            parseState.pages = new ArrayList();
        }
        parseState.pages.add(parseState.currentPage);
    }
}
