/*
 * A collapsible search bar built from a SearchAutoComplete field in an edit frame, with search,
 * magnifier, back and clear icons, a loading indicator and an optional dimming overlay. The
 * constructor reads styled attributes into colors, backgrounds and flags. inflateView then builds
 * the children, wires listeners and installs the suggestion adapter and a QueryTextListener; when
 * a toolbar layout is requested, the owner must call inflateView later, because most methods use
 * the child views directly. Text changes go from the field's TextWatcher to the color and icon
 * updates, the SearchListener and the query listener.
 */
package com.evsanor.pressreader.android.search;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.context.NavigationRouter;
import app.di.AppComponent3;
import app.gallery.StyleableAttrs;
import app.home2.ClickListener;
import app.home2.SearchClickListener;
import app.logging.SafePopupWindow;
import app.search.BaseSearchAdapter;
import app.search.ClearTextRunnable;
import app.search.HeaderItemClickListener;
import app.search.SearchActionListener;
import app.search.SearchHistoryStore;
import app.search.SearchResultsAdapter;
import app.search.ShowKeyboardListener;
import io.reactivex.disposables.Disposable;

import com.evsanor.nationalpost.android.R;

import dimens.DeviceUtils;

import java.lang.reflect.Field;

import logging.Logger2;

/**
 * This class implements the actual SearchView that is displayed
 * to the user.
 */
public class SearchView extends RelativeLayout {

    /**
     * Set once in the constructor. SearchAutoComplete.onFocusChanged writes it back into an empty
     * field when collapsing is off and it is non-empty.
     */
    public final String savedQuery;

    public SearchAutoComplete searchEdit;
    public View backParent;
    public ImageView searchIcon, searchMagIcon, closeButton;

    /**
     * Backgrounds of the edit frame. Idle is used when collapsed, or when unfocused and empty;
     * focused is used while the field has focus; typing is used for text without focus.
     */
    public Drawable focusedBackground, idleBackground, typingBackground;
    public int textColor, typingTextColor, hintColor, focusedHintColor, searchIconColor;
    public boolean tintEnabled, smallMagIcon, useSearchArrow, alwaysVisibleBack, keepFocus;

    public boolean showBackButton;
    /**
     * True while the bar is collapsed to the search icon with the edit frame hidden; setIconified
     * keeps the views in step with it.
     */
    public boolean iconified;
    /**
     * When set, closeSearch with removeIcon clears any text in the field.
     */
    public boolean resetTextOnBack;
    public boolean iconifiedByDefault = true;

    /**
     * The ClearTextRunnable posted when the text emptied. Any later text change removes it, so it
     * cannot run after typing resumes.
     */
    public Runnable pendingRunnable;

    public static final int DEFAULT_FLAGS;
    /**
     * Always true; the back key passes it as closeSearch's removeText argument.
     */
    public final boolean initialized;

    public View overlay;
    public View editFrame;

    /**
     * Disposed and set to null when the view detaches.
     */
    public Disposable suggestionDisposable;

    public OnQueryTextListener queryListener;
    public OnCloseListener closeListener;
    public SearchListener searchListener;

    public SearchHistoryStore searchController;

    /** The advanced search (a web view dialog), made on the first tap of its suggestion row and kept. */
    public app.webview.WebViewDialog searchDialog;

    /**
     * In layout preview (edit mode), construction stops after the final fields are set, with no
     * attributes read and nothing inflated.
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initialized = true;
        savedQuery = "";
        keepFocus = false;
        if (isInEditMode())
            return;

        // Attributes are read by index into the styleable array. The finally block recycles the
        // TypedArray even if a read throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, StyleableAttrs.attrsView, 0, 0);
        boolean toolbarLayout;
        try {
            toolbarLayout = a.getBoolean(14, false);
            // One attribute seeds all three backgrounds, and the optional ones below override
            // idle, focused and typing one at a time.
            focusedBackground = typingBackground = idleBackground = a.hasValue(5) ? a.getDrawable(5) : null;
            // Without the attribute, the text color is -1, which is opaque white as a color int;
            // typing text falls back to black.
            textColor = a.hasValue(16) ? a.getColor(16, 0) : -1;
            typingTextColor = a.hasValue(15) ? a.getColor(15, 0) : Color.BLACK;

            if (a.hasValue(4))
                idleBackground = a.getDrawable(4);

            if (a.hasValue(3))
                focusedBackground = a.getDrawable(3);

            if (a.hasValue(6))
                typingBackground = a.getDrawable(6);

            hintColor = a.getColor(11, getResources().getColor(R.color.search_hint_color));
            focusedHintColor = a.getColor(10, getResources().getColor(R.color.search_hint_color_focused));
            // The icon color defaults to the idle hint color.
            searchIconColor = a.hasValue(12) ? a.getColor(12, 0) : hintColor;

            tintEnabled = a.getBoolean(8, false);

            if (a.hasValue(7)) {
                setBackgroundDrawable(a.getDrawable(7));
            }

            smallMagIcon = a.getBoolean(13, false);
            useSearchArrow = a.getBoolean(2, false);
            alwaysVisibleBack = a.getBoolean(1, false);
            showBackButton = a.getBoolean(0, false);
            keepFocus = a.getBoolean(9, false);
        } finally {
            a.recycle();
        }

        // Toolbar layouts skip inflation here.
        if (!toolbarLayout) {
            inflateView();
        }
    }

    public final void inflateView() {
        // Builds the hierarchy once; a second call throws, because searchEdit is already set.
        if (searchEdit != null) {
            throw new RuntimeException("SearchView is already inflated");
        }

        final LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.pr_search_view, this);

        searchEdit = findViewById(R.id.searchEdit);
        try {
            // Reflection reaches the platform's private popup fields to install a scroll
            // workaround. Any failure is logged, and setup continues without it.
            Field field = AutoCompleteTextView.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            ListPopupWindow dropDownPopup = (ListPopupWindow) field.get(searchEdit);

            field = ListPopupWindow.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            PopupWindow popup = (PopupWindow) field.get(dropDownPopup);

            SafePopupWindow.installScrollWorkaround(popup);
        } catch (Throwable t) {
            Logger2.error(t);
        }

        // On phones the drop-down is shifted up by 2 dp.
        searchEdit.setDropDownVerticalOffset(DeviceUtils.isTablet() ? 0 : -DeviceUtils.dpToPx(2));
        searchEdit.setDropDownBackgroundResource(android.R.color.white);
        searchEdit.setSearchView(this);
        searchEdit.setLoadingIndicator(findViewById(R.id.loading_indicator));

        // A threshold of 0, together with enoughToFilter returning true, lets filtering run for an
        // empty field.
        searchEdit.setThreshold(0);
        searchEdit.setOnItemClickListener(new HeaderItemClickListener(this));

        // The back arrow is set up only on phones or when showBackButton is set. Otherwise
        // backParent stays null, which updateIconVisibility checks for.
        if (!DeviceUtils.isTablet() || showBackButton) {
            boolean colorful = tintEnabled;
            ImageView arrow = (ImageView) findViewById(R.id.searchBack);
            arrow.setImageResource(useSearchArrow ? R.drawable.ic_search_arrow_back_black_24dp : R.drawable.ic_arrow_back_black_24dp);
            arrow.setColorFilter(colorful ? searchIconColor : getResources().getColor(R.color.menu_list_item_text_disabled), PorterDuff.Mode.SRC_ATOP);

            backParent = findViewById(R.id.searchBackParent);
            backParent.setOnClickListener(new com.evsanor.pressreader.android.newspaperview.SearchClickListener(2, this));
        }

        editFrame = findViewById(R.id.editFrame);

        searchIcon = (ImageView) findViewById(R.id.searchIcon);
        searchMagIcon = (ImageView) findViewById(R.id.searchMagIcon);
        closeButton = (ImageView) findViewById(R.id.searchClose);

        closeButton.setOnClickListener(new SearchClickListener(1, this));
        searchIcon.setOnClickListener(new ShowKeyboardListener(this));

        searchEdit.clearFocus();
        searchEdit.setTextColor(textColor);

        if (smallMagIcon) {
            searchMagIcon.getLayoutParams().width = searchMagIcon.getLayoutParams().height = DeviceUtils.dpToPx(14);
            ((ViewGroup.MarginLayoutParams) searchMagIcon.getLayoutParams()).leftMargin = DeviceUtils.dpToPx(16);
        }

        editFrame.setBackgroundDrawable(idleBackground);
        // Tablets never collapse by default: setIconifiedByDefault(false) also shows the edit
        // frame.
        if (DeviceUtils.isTablet()) {
            setIconifiedByDefault(false);
        } else {
            searchEdit.setHintTextColor(hintColor);
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change cancels a clear posted for an earlier empty state.
                if (pendingRunnable != null) {
                    removeCallbacks(pendingRunnable);
                    pendingRunnable = null;
                }

                updateColors();
                updateIconVisibility();
                if (searchListener != null) {
                    // For empty text the listener gets onQueryCleared first, then onQueryChanged
                    // with the empty text.
                    if (s.length() == 0) searchListener.onQueryCleared();
                    searchListener.onQueryChanged(s.toString());
                }

                // Empty text posts a ClearTextRunnable instead of telling the query listener;
                // non-empty text goes to onQueryTextChange.
                if (s.length() == 0) {
                    ClearTextRunnable r = new ClearTextRunnable(SearchView.this);
                    pendingRunnable = r;
                    post(r);
                } else if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEdit.setOnEditorActionListener(new SearchActionListener(this));

        setSearchIcon(searchIconColor);
        searchMagIcon.setColorFilter(searchIconColor, PorterDuff.Mode.SRC_ATOP);
        closeButton.setColorFilter(!DeviceUtils.isTablet() && !tintEnabled ? getResources().getColor(R.color.menu_list_item_text_disabled) : searchIconColor, PorterDuff.Mode.SRC_ATOP);

        searchController = new SearchHistoryStore();
        // setSuggestionAdapter(null) resets any earlier BaseSearchAdapter before the results
        // adapter is installed. The query listener is likewise replaced by one bound to this view.
        setSuggestionAdapter(null);
        setOnQueryTextListener(null);
        setOnQueryTextListener(new QueryTextListener(this));
        BaseSearchAdapter searchAdapter = new SearchResultsAdapter(this);
        setSuggestionAdapter(searchAdapter);
    }

    /**
     * Each call makes a new overlay and stores it, so focus changes show or hide the latest one;
     * the caller must add it to a layout. Tablets get no tint background.
     */
    public final View createOverlay() {
        overlay = new View(getContext());
        overlay.setVisibility(View.GONE);
        if (!DeviceUtils.isTablet()) {
            overlay.setBackgroundResource(R.color.search_tint_color);
        }

        overlay.setOnClickListener(new ClickListener(1, this));

        return overlay;
    }

    public Activity getActivity() {
        return NavigationRouter.RouterLookup.getActivity(getContext());
    }

    public void setSearchIcon(int color) {
        searchIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public final void updateIconVisibility() {
        // On tablets without a back button, nothing changes. Otherwise, when the field is focused,
        // holds text or alwaysVisibleBack is set, the back arrow shows and the magnifier turns
        // invisible but keeps its space. An unfocused, empty field with no forcing shows only the
        // magnifier.
        if (DeviceUtils.isTablet() && !showBackButton) return;

        boolean value = alwaysVisibleBack || searchEdit.isFocused() || searchEdit.getText().length() > 0;
        if (backParent != null) {
            backParent.setVisibility(value ? VISIBLE : GONE);
        }

        searchMagIcon.setVisibility(value ? INVISIBLE : VISIBLE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setQuery(CharSequence query, boolean shouldSubmit) {
        // The cursor moves to the end of the new text. A submit happens only on request and only
        // for non-empty text, so passing empty text with true just clears the field.
        searchEdit.setText(query);
        if (query != null) {
            searchEdit.setSelection(query.length());
        }
        if (shouldSubmit && !TextUtils.isEmpty(query)) {
            submitQuery();
        }
    }

    public String getQuery() {
        return searchEdit.getText().toString();
    }

    public void setResetTextOnBack(boolean value) {
        resetTextOnBack = value;
    }

    public final void closeSearch(boolean removeIcon, boolean removeText) {
        // The keyboard is always hidden. The bar collapses only in collapsible mode, and only when
        // removeText is set or the field is empty. With removeIcon, the text may be cleared and
        // the close listener is told. Icons are refreshed last, after focus and text have settled.
        hideKeyboard();
        if (iconifiedByDefault && (removeText || TextUtils.isEmpty(getQuery())))
            setIconified(true);

        if (removeIcon && resetTextOnBack && !TextUtils.isEmpty(getQuery())) {
            setQuery("", true);
        }

        if (closeListener != null && removeIcon) {
            closeListener.onClose();
        }

        updateIconVisibility();
    }

    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        // In collapsible mode, releasing Back with empty text collapses the bar. The event still
        // goes on to the default dispatch and is not consumed here.
        if (iconifiedByDefault) {
            if (getQuery().length() == 0 &&
                    event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                    event.getAction() == KeyEvent.ACTION_UP) {
                setIconified(true);
            }
        }

        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Puts the box back as before a search, when a result is picked: the suggestions closed, the
     * keyboard hidden and the text cleared.
     */
    public final void reset() {
        showSuggestions(false);
        hideKeyboard();
        setQuery("", false);
    }

    public final void hideKeyboard() {
        // Moving focus to the edit frame makes the field lose focus, which runs its focus handling
        // (cancelling the filter and updating colors). The keyboard is then hidden either way.
        if (searchEdit.isFocused()) {
            editFrame.requestFocus();
        }
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    public void setListener(OnCloseListener listener) {
        closeListener = listener;
    }

    public final void submitQuery() {
        // The keyboard and suggestions are closed first. Only non-empty text then reaches the
        // query listener and is recorded as a search event for the hosting activity.
        hideKeyboard();
        showSuggestions(false);

        if (queryListener != null && !TextUtils.isEmpty(getQuery())) {
            queryListener.onQueryTextSubmit(getQuery());
            AppComponent3.current().getEventStorage().onSearchFromActivity(NavigationRouter.RouterLookup.getActivity(getContext()), getQuery());
        }
    }

    public TextView getTextView() {
        return searchEdit;
    }

    public SearchHistoryStore getSearchController() {
        return searchController;
    }

    public void setSuggestionAdapter(BaseSearchAdapter adapter) {
        // The outgoing BaseSearchAdapter is reset only when a different adapter, or null, replaces
        // it, so setting the same one again keeps its state. The popup opens at once only if the
        // new adapter has items and the field is focused.
        if (searchEdit.getAdapter() instanceof BaseSearchAdapter) {
            if (adapter != searchEdit.getAdapter()) {
                ((BaseSearchAdapter) searchEdit.getAdapter()).reset();
            }
        }
        searchEdit.setAdapter(adapter);

        if (adapter != null && !adapter.isEmpty() && (!iconified || searchEdit.isFocused())) {
            if (searchEdit.isFocused()) {
                searchEdit.showDropDown();
            }
        }
    }

    public BaseSearchAdapter getSuggestionAdapter() {
        return (BaseSearchAdapter) searchEdit.getAdapter();
    }

    public void setIconified(boolean value) {
        // The search icon and the edit frame swap visibility. INVISIBLE keeps their layout space,
        // so the bar does not change size.
        iconified = value;
        searchIcon.setVisibility(value ? VISIBLE : INVISIBLE);
        editFrame.setVisibility(!value ? VISIBLE : INVISIBLE);
        updateIconVisibility();
    }

    public void setIconifiedByDefault(boolean value) {
        iconifiedByDefault = value;
        setIconified(value);
    }

    public final void showSuggestions(boolean show) {
        // Showing opens the posted popup and, when an adapter is set, schedules a fresh debounced
        // filter. Hiding only dismisses the popup and leaves any filter in flight running.
        if (show) {
            searchEdit.showDropDown();
            BaseSearchAdapter adapter = getSuggestionAdapter();
            if (adapter != null) {
                searchEdit.scheduleFilter();
            }

        } else {
            searchEdit.dismissDropDown();
        }
    }

    public void setDropDownWidth(int width) {
        searchEdit.setDropDownWidth(width);
    }

    public void setHint(String res) {
        searchEdit.setHint(res);
    }

    public final void updateColors() {
        // hasFocus means the bar is expanded and the field is either focused or holds text. Phones
        // take the background and colors from it, while tablets keep theirs. The clear button
        // shows whenever there is text, on any device.
        boolean hasFocus = !iconified && (searchEdit.isFocused() || searchEdit.getText().length() > 0);
        if (!DeviceUtils.isTablet()) {
            editFrame.setBackgroundDrawable(hasFocus ? (searchEdit.isFocused() ? focusedBackground : typingBackground) : idleBackground);
            searchEdit.setTextColor(hasFocus ? typingTextColor : textColor);
            searchEdit.setHintTextColor(searchEdit.isFocused() ? focusedHintColor : hintColor);
        }

        closeButton.setVisibility(searchEdit.getText().length() <= 0 ? GONE : VISIBLE);
    }

    @Override
    public final void onDetachedFromWindow() {
        // The suggestion subscription is disposed, the popup closed and the adapter dropped (which
        // resets it) before the platform detach.
        if (suggestionDisposable != null) {
            suggestionDisposable.dispose();
            suggestionDisposable = null;
        }

        if (searchEdit != null) {
            searchEdit.dismissDropDown();
            setSuggestionAdapter(null);
        }

        super.onDetachedFromWindow();
    }

    public SearchListener getListener() {
        return searchListener;
    }

    /** The toolbars' listener: hears every change of the text, and the text being emptied. */
    public void setListener(SearchListener listener) {
        searchListener = listener;
    }

    public SearchAutoComplete getSearchEditText() {
        return searchEdit;
    }

    public CharSequence getText() {
        return searchEdit.getText();
    }

    public void setText(CharSequence text) {
        setQuery(text, false);
    }

    public void clearText() {
        setQuery("", false);
    }

    public void setHint(int resId) {
        searchEdit.setHint(resId);
    }

    /** Brings the colors and icons in line with the text and focus. */
    public void refresh() {
        updateColors();
        updateIconVisibility();
    }

    /** The back button hands over to the screen instead of closing the search. */
    public void setOnBackListener(kotlin.jvm.functions.Function0<kotlin.Unit> listener) {
        // Looks up the back container directly, so it works even where inflateView left backParent
        // null. It replaces the click listener set during inflation.
        findViewById(R.id.searchBackParent).setOnClickListener(v -> listener.invoke());
    }

    public void setOnRefreshListener(kotlin.jvm.functions.Function0<kotlin.Unit> listener) {
        setOnBackListener(listener);
    }

    /** The clear button hands over to the screen. */
    public void setOnCloseListener(kotlin.jvm.functions.Function0<kotlin.Unit> listener) {
        // Replaces the close listener that inflateView set on the clear button.
        closeButton.setOnClickListener(v -> listener.invoke());
    }

    public void setOnClearSearchListener(kotlin.jvm.functions.Function0<kotlin.Unit> listener) {
        setOnCloseListener(listener);
    }

    /** Shows the back arrow (on tablets too) beside the open field. */
    public void setShowBackIcon(boolean show) {
        showBackButton = show;
        // On a tablet inflateView skipped the back container, so it is fetched here; its arrow
        // image and click listener were not set up in that case.
        if (show && backParent == null) {
            backParent = findViewById(R.id.searchBackParent);
        }
        updateIconVisibility();
    }

    /** Keeps the back arrow shown whatever the focus and text. */
    public void setForceShowBackIcon(boolean force) {
        alwaysVisibleBack = force;
        updateIconVisibility();
    }

    /** Opens the field with the cursor in it and the keyboard up. */
    public void focusInput() {
        // Runs the search icon's own click handling, so the field opens exactly as it does on a
        // tap.
        new ShowKeyboardListener(this).onClick(this);
    }

    /** Hears the typed query and its clearing (the toolbars' search fields). */
    public interface SearchListener {
        void onQueryChanged(String query);

        void onQueryCleared();
    }

    /** The same listener under the names the onboarding screen gives its calls. */
    public interface QueryListener extends SearchListener {
        void onQueryTextChanged(String text);

        void onSearchClosed();

        /**
         * Implementers provide only the two renamed methods, and these defaults forward
         * SearchView's calls to them.
         */
        @Override
        default void onQueryChanged(String query) {
            onQueryTextChanged(query);
        }

        @Override
        default void onQueryCleared() {
            onSearchClosed();
        }
    }

    /** The publications search screen's listener: every change of the text, and the text emptied. */
    public interface Listener extends SearchListener {
        void onTextChanged(String text);

        void onClearRequested();

        /**
         * Implementers provide only the two renamed methods, and these defaults forward
         * SearchView's calls to them.
         */
        @Override
        default void onQueryChanged(String query) {
            onTextChanged(query);
        }

        @Override
        default void onQueryCleared() {
            onClearRequested();
        }
    }

    /**
     * Subclasses must override onClose, because the base body throws a NullPointerException.
     */
    public static class OnCloseListener {

        public void onClose() {
            throw null;
        }
    }

    /**
     * Subclasses must override onQueryTextSubmit, which throws in the base class;
     * onQueryTextChange does nothing by default.
     */
    public static class OnQueryTextListener {

        public void onQueryTextSubmit(String query) {
            throw null;
        }

        public void onQueryTextChange(String newText) {
        }
    }

    static {
        DEFAULT_FLAGS = 0;
    }
}
