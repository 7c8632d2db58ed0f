package com.evsanor.pressreader.android.publications.adapter;

public interface ArticleSelectionListener {
    /**
     * Called with the search section whose results the user asked to see in full.
     */
    void onArticleSelected(SearchPagerAdapter.Section model);
}
