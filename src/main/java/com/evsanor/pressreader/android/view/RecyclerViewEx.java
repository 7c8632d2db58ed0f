package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list view, with the listener and adapter bases its screens share: a listener told
 * when the list reaches its end or stops scrolling, a layout-change callback, and adapters of
 * data loaded page by page.
 */
public class RecyclerViewEx extends RecyclerView {

    public RecyclerViewEx(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEx(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** A layout change listener for views that only need to know that their layout changed. */
    public abstract static class LayoutChangeCallback implements View.OnLayoutChangeListener {
        @Override
        public final void onLayoutChange(View v, int left, int top, int right, int bottom,
                                         int oldLeft, int oldTop, int oldRight, int oldBottom) {
            onLayoutChanged();
        }

        public abstract void onLayoutChanged();
    }

    /** Told when the list has scrolled to its end and can scroll no further down. */
    public abstract static class ScrollEndListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                onEndReached();
            }
        }

        protected abstract void onEndReached();
    }

    /** Told each time the list comes to rest after a scroll. */
    public abstract static class ScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollStopped();
            }
        }

        protected abstract void onScrollStopped();
    }

    /** An adapter of data loaded in parts; allLoaded is set once the last part has come. */
    public abstract static class DataAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public boolean allLoaded;
    }

    /** A data adapter that also knows how many items there are in all. */
    public abstract static class PagedAdapter<VH extends RecyclerView.ViewHolder> extends DataAdapter<VH> {
        public int totalCount;

        public int getTotalCount() {
            return totalCount;
        }
    }
}
