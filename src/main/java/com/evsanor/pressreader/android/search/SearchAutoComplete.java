/*
 * Debounces autocomplete for the search field. Each text change goes through performFiltering to
 * scheduleFilter, which cancels any running search, shows the loading indicator and posts a filter
 * run one second later. When that run fires, filterQuery starts a SearchFilterBase search on an IO
 * thread and delivers it on the main thread; completion hides the indicator through
 * onFilterComplete. Filters of any other kind fall back to the platform's own filtering.
 * filterDisposable holds the one search in flight and is disposed on cancel, loss of focus and
 * detach, while focus and key events are passed to the owning SearchView, which must be set first.
 */
package com.evsanor.pressreader.android.search;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import app.search.AutoCompleteErrorConsumer;
import app.search.AutoCompleteSuccessConsumer;
import app.search.SearchFilterBase;
import app.search.SearchResults;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.functions.Action;

import io.reactivex.disposables.Disposable;


import logging.Logger2;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

public class SearchAutoComplete extends AppCompatAutoCompleteTextView {

    /**
     * Kept as one instance so that handler.removeCallbacks in cancelPendingFilter can find and
     * drop the posted run.
     */
    public final Runnable delayedFilter = () -> filterQuery(this);

    public View loadingIndicator;
    public SearchView searchView;

    public final Handler handler;
    /**
     * The search in flight, or null. It is replaced on each run, so only the latest query's search
     * stays alive.
     */
    public Disposable filterDisposable;

    public SearchAutoComplete(Context context) {
        super(context);
        handler = new Handler();
    }

    public SearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        handler = new Handler();
    }

    public SearchAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    public static void filterQuery(SearchAutoComplete complete) {
        Editable query = complete.getText();
        // The earlier search is disposed first, so its late results cannot arrive after those for
        // the newer text.
        if (complete.filterDisposable != null) {
            complete.filterDisposable.dispose();
        }
        complete.filterDisposable = null;
        // The indicator is hidden here and shown again only if a search starts below; an unfocused
        // field ends with it hidden.
        if (complete.loadingIndicator != null)
            complete.loadingIndicator.setVisibility(View.GONE);
        if (complete.isFocused()) {
            if (complete.getFilter() instanceof SearchFilterBase) {
                if (complete.loadingIndicator != null)
                    complete.loadingIndicator.setVisibility(View.VISIBLE);
                SearchFilterBase filter = (SearchFilterBase) complete.getFilter();
                // subscribeOn moves the search off the UI thread, and observeOn brings its
                // callbacks back to the main thread, where views may be touched.
                Observable f = filter.search(query.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                // Both consumers keep this run's query text, which the result handlers compare
                // against the current text.
                AutoCompleteSuccessConsumer resultsConsumer = new AutoCompleteSuccessConsumer(complete, query);
                AutoCompleteErrorConsumer errorConsumer = new AutoCompleteErrorConsumer(complete, query);
                // On completion the popup is refreshed with the adapter's current item count, and
                // onFilterComplete also hides the indicator.
                Action completeAction = () -> complete.onFilterComplete(complete.getAdapterItemsCount());
                Disposable disposable = f.subscribe(resultsConsumer, errorConsumer, completeAction);
                complete.filterDisposable = disposable;
            } else if (complete.getFilter() != null) {
                // Other filters use the platform's direct filtering with key code 0.
                complete.performFilteringDirectly(query, 0);
            }
        }
    }

    @Override
    public final void showDropDown() {
        // With no adapter there is nothing to show. Otherwise the real show is posted to a later
        // turn of the message loop.
        if (getAdapter() == null) {
            return;
        }

        post(() -> showDropDownSafely(this));
    }

    /**
     * Checks the adapter again, because it may have been cleared between the post and the run; an
     * exception from the popup is logged instead of thrown.
     */
    public static void showDropDownSafely(SearchAutoComplete complete) {
        if (complete.getAdapter() != null) {
            try {
                complete.showDropDownDirectly();
            } catch (Throwable t) {
                Logger2.error(t);
            }
        }
    }

    @Override
    public final void dismissDropDown() {
        try {
            super.dismissDropDown();
        } catch (Throwable t) {
            Logger2.error(t);
        }
    }

    /**
     * Always logs the error. Only when the field still holds the same query are the results
     * cleared with null and the pass closed, so the indicator hides. The cast requires a
     * SearchFilterBase filter, the case filterQuery sets up.
     */
    public static void onFilterError(SearchAutoComplete complete, CharSequence query, Throwable t) {
        Logger2.error(t);
        if (complete.searchView.getQuery().equals(query.toString())) {
            if (complete.loadingIndicator != null)
                complete.loadingIndicator.setVisibility(View.GONE);
            ((SearchFilterBase) complete.getFilter()).onResults(null);
            complete.onFilterComplete(complete.getAdapterItemsCount());
        }
    }

    /**
     * Null results are ignored. So are results for text that has since changed: results for "ne"
     * that arrive after the text became "new" are dropped.
     */
    public static void onFilterResult(SearchAutoComplete complete, CharSequence query, SearchResults results) {
        if (results != null) {
            if (complete.searchView.getQuery().equals(query.toString())) {
                ((SearchFilterBase) complete.getFilter()).onResults(results);
            }
        }
    }

    @Override
    public final boolean enoughToFilter() {
        return true;
    }

    private int getAdapterItemsCount() {
        Adapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    public final void replaceText(CharSequence text) {
        // Remove default implementation
    }

    @Override
    public final void performCompletion() {
        // Remove default implementation
    }

    /**
     * Stops both the running search and a delayed run that has not fired yet. The indicator is
     * hidden only on request, because scheduleFilter shows it again right after.
     */
    public final void cancelPendingFilter(boolean hideProgress) {

        if (filterDisposable != null) {
            filterDisposable.dispose();
        }
        filterDisposable = null;

        if (hideProgress) {
            if (loadingIndicator != null)
                loadingIndicator.setVisibility(View.GONE);
        }

        handler.removeCallbacks(delayedFilter);
    }

    @Override
    public final void performFiltering(CharSequence text, int keyCode) {
        scheduleFilter();
    }

    /**
     * If three letters are typed within a second, the first two runs are cancelled, and one search
     * starts a second after the last letter. Nothing is posted while the field is unfocused.
     */
    public final void scheduleFilter() {
        cancelPendingFilter(false);

        if (loadingIndicator != null && isFocused()) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }

        if (isFocused()) {
            handler.postDelayed(delayedFilter, 1000);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        // The search is disposed before the platform detach, so no result reaches a view that has
        // left the window.
        if (filterDisposable != null) {
            filterDisposable.dispose();
        }
        filterDisposable = null;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onFilterComplete(int count) {
        if (loadingIndicator != null)
            loadingIndicator.setVisibility(View.GONE);
        super.onFilterComplete(count);
    }

    @Override
    public final void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        if (!focused) {
            cancelPendingFilter(true);
        }
        SearchView view = searchView;
        boolean isFocused = view.searchEdit.isFocused();
        if (isFocused) {
            view.showSuggestions(true);
        }

        view.updateColors();
        View overlay = view.overlay;
        if (overlay != null) {
            overlay.setVisibility(isFocused ? VISIBLE : GONE);
        }

        view.updateIconVisibility();
        if (!isFocused && view.getQuery().length() == 0) {
            if (view.iconifiedByDefault) {
                view.setIconified(true);
            } else {
                String text = view.savedQuery;
                if (!TextUtils.isEmpty(text)) {
                    view.setQuery(text, false);
                }
            }
        }
    }

    @Override
    public final boolean onKeyPreIme(int keyCode, KeyEvent event) {
        boolean result = super.onKeyPreIme(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK && isFocused()) {
            if (searchView.iconifiedByDefault && !searchView.iconified && TextUtils.isEmpty(searchView.getQuery()))
                searchView.closeSearch(false, searchView.initialized);
            else
                searchView.hideKeyboard();
        }
        return result;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // When the window regains focus with the search focused and this field visible, the soft
        // keyboard is brought back.
        if (hasWindowFocus && searchView.hasFocus() && getVisibility() == VISIBLE) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(this, 0);
        }
    }

    public void setLoadingIndicator(View view) {
        loadingIndicator = view;
    }

    public void setSearchView(SearchView view) {
        searchView = view;
    }

    // Lets the static helpers reach the superclass implementation.
    private void performFilteringDirectly(CharSequence text, int keyCode) {
        super.performFiltering(text, keyCode);
    }

    /**
     * Calls the platform showDropDown directly, bypassing this class's posted override.
     */
    private void showDropDownDirectly() {
        super.showDropDown();
    }
}
