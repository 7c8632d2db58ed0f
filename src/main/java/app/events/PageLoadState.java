package app.events;

import library.MyLibraryItem;

import pages.PageRange;

/**
 * Event describing the load position of an issue: the document, a page index and a payload.
 */
public final class PageLoadState {
    public boolean enabled = true;

    public final MyLibraryItem document;
    public final int pageIndex;
    public final Object payload;

    public PageLoadState(MyLibraryItem document, int pageIndex, PageRange range) {
        this.document = document;
        this.pageIndex = pageIndex;
        this.payload = range;
    }

    /**
     * Captures the current page from its state and its progress object at construction
     * time; later changes are not reflected.
     */
    public PageLoadState(MyLibraryItem document) {
        this.document = document;
        this.pageIndex = document.state.get();
        this.payload = document.getProgress();
    }
}
