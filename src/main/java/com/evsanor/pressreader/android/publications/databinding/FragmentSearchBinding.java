/*
 * Inflates or binds the main search layout and keeps its root and six child views as fields: the
 * search field, the progress view, the tab layout, the results container, the pager and the
 * suggestions view. Both inflate overloads end in bind. Bind checks every id before it creates
 * anything, so a binding never holds a null view.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.publications.ui.SearchProgressView;
import app.publications.ui.SearchResultsContainer;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.publications.view.SearchSuggestionsView;
import com.evsanor.pressreader.android.search.SearchView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of fragment_search: the search field and its progress bar over the result tabs, whose
 * pages share a container with the suggestions shown while no results are.
 */
public final class FragmentSearchBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final SearchView searchView;
    public final SearchProgressView progressView;
    public final TabLayout searchResultsTabLayout;
    public final SearchResultsContainer searchResultsContainer;
    public final ViewPager2 viewPager;
    public final SearchSuggestionsView suggestionsView;

    private FragmentSearchBinding(LinearLayout rootView, SearchView searchView, SearchProgressView progressView,
            TabLayout searchResultsTabLayout, SearchResultsContainer searchResultsContainer, ViewPager2 viewPager,
            SearchSuggestionsView suggestionsView) {
        this.rootView = rootView;
        this.searchView = searchView;
        this.progressView = progressView;
        this.searchResultsTabLayout = searchResultsTabLayout;
        this.searchResultsContainer = searchResultsContainer;
        this.viewPager = viewPager;
        this.suggestionsView = suggestionsView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added to the parent by hand after inflation, so bind receives the layout's root
     * and not the parent. An attachToParent of true with a null parent fails at addView.
     */
    public static FragmentSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSearchBinding bind(View rootView) {
        // The order of this array sets which id an error names. If both the tab layout and the
        // pager are missing, the message names search_results_tab_layout.
        int[] ids = {R.id.search_view, R.id.search_progress_view, R.id.search_results_tab_layout,
                R.id.search_results_container, R.id.search_view_pager, R.id.search_suggestions_view};
        // The first missing view ends the loop with a NullPointerException that carries its
        // resource name.
        for (int id : ids) {
            if (ViewBindings.findChildViewById(rootView, id) == null) {
                throw new NullPointerException("fragment_search lacks a view: " + rootView.getResources().getResourceName(id));
            }
        }
        // Each view is looked up a second time. The tree has not changed since the check, so none
        // of these lookups is null. The generic result is cast to each constructor parameter's
        // type, so a view of the wrong class fails here with a ClassCastException.
        return new FragmentSearchBinding((LinearLayout) rootView,
                ViewBindings.findChildViewById(rootView, R.id.search_view),
                ViewBindings.findChildViewById(rootView, R.id.search_progress_view),
                ViewBindings.findChildViewById(rootView, R.id.search_results_tab_layout),
                ViewBindings.findChildViewById(rootView, R.id.search_results_container),
                ViewBindings.findChildViewById(rootView, R.id.search_view_pager),
                ViewBindings.findChildViewById(rootView, R.id.search_suggestions_view));
    }
}
