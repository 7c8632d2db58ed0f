/*
 * Inflates or binds the publications search layout and keeps its root and three child views as
 * fields, so callers reach them without looking them up. Both inflate overloads end in bind, which
 * finds each view by id and throws at once if any is missing, so a binding never holds a null
 * view.
 */
package com.evsanor.pressreader.android.publications.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

/**
 * Binding of fragment_publications_search: the search field over the found publications, with the
 * loading view in their place while a search runs.
 */
public final class FragmentPublicationsSearchBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final SearchView searchSearch;
    public final LoadingStatusView searchLoadingStatusView;
    public final SearchResultsPublicationsView searchPublicationsView;

    /**
     * Private: only bind creates a binding, and only after it has found all three views.
     */
    private FragmentPublicationsSearchBinding(LinearLayout rootView, SearchView searchSearch,
            LoadingStatusView searchLoadingStatusView, SearchResultsPublicationsView searchPublicationsView) {
        this.rootView = rootView;
        this.searchSearch = searchSearch;
        this.searchLoadingStatusView = searchLoadingStatusView;
        this.searchPublicationsView = searchPublicationsView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentPublicationsSearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToRoot false and added afterwards, so the view passed to
     * bind is the layout's own root rather than the parent. An attachToParent of true needs a
     * non-null parent.
     */
    public static FragmentPublicationsSearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_publications_search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentPublicationsSearchBinding bind(View rootView) {
        SearchView searchSearch = ViewBindings.findChildViewById(rootView, R.id.search_search);
        LoadingStatusView loading = ViewBindings.findChildViewById(rootView, R.id.search_loading_status_view);
        SearchResultsPublicationsView publications = ViewBindings.findChildViewById(rootView, R.id.search_publications_view);
        // The message names the first missing view in the order search field, loading view,
        // publications. If both the loading view and the publications view are missing, it names
        // search_loading_status_view.
        if (searchSearch == null || loading == null || publications == null) {
            throw new NullPointerException("fragment_publications_search lacks a view: "
                    + rootView.getResources().getResourceName(searchSearch == null ? R.id.search_search
                    : loading == null ? R.id.search_loading_status_view : R.id.search_publications_view));
        }
        // A layout whose root is not a LinearLayout fails here with a ClassCastException.
        return new FragmentPublicationsSearchBinding((LinearLayout) rootView, searchSearch, loading, publications);
    }
}
