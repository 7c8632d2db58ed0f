package com.evsanor.pressreader.android.publications.adapter;

public interface ArticleSelectionListener {
    /**
     * Called with the search result item the user picked.
     */
    void onArticleSelected(SearchPagerAdapter.ArticleItem model);
}
