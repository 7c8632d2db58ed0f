package app.article.model;

import android.util.SparseArray;

import com.evsanor.pressreader.android.core.Service;

import java.util.ArrayList;

import logging.Logger2;

final public class NavigationState implements Navigation {

    public final ArrayList<ArticleGroup> sections = new ArrayList<>();

    public final SparseArray<IssueSummary> sectionsById = new SparseArray<>();

    public final ArrayList history = new ArrayList<>();

    public Service service;
    public String issueId;
    public String title;
    public String articleId;
    public int pageIndex = 0;
    public int sectionIndex = 0;

    /**
     * Returns null and logs when either index is out of range instead of throwing.
     */
    public final ArticleItem getPage(int sectionIndex, int pageIndex) {
        try {
            return sections.get(sectionIndex).articles.get(pageIndex);
        } catch (IndexOutOfBoundsException e) {
            Logger2.log(e);
            return null;
        }
    }

    /**
     * Returns the last valid page index, not the page count: 3 articles give 2.
     */
    public final int getPageCount(int sectionIndex) {
        return sections.get(sectionIndex).articles.size() - 1;
    }

    public final ArticleItem getCurrentPage() {
        return getPage(this.sectionIndex, this.pageIndex);
    }

    /**
     * The issue's id, which the local issue loader sets as id: it is the articleId the radio's
     * position store (newspaper_radio's ISSUE_ID) reads and writes. (issueId holds the page image
     * URL template where the pages come from the server.)
     */
    public final String getId() {
        return articleId;
    }

    public final void setId(String id) {
        this.articleId = id;
    }

    /**
     * Returns the last valid section index, so an empty list gives -1.
     */
    public final int getSectionCount() {
        return sections.size() - 1;
    }
}
