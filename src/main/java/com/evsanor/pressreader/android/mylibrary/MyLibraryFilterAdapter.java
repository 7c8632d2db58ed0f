/*
 * Shows a list of filter entries in a RecyclerView, inflating one row layout per item and binding
 * it through FilterItemViewHolder. onBindViewHolder resets each recycled row. It sets the divider
 * from hideDividers, hides the section header, icon and count, sets an empty title, and attaches a
 * click listener built from this adapter and the row's item. items is filled from outside, and
 * getItemCount reads its size.
 */
package com.evsanor.pressreader.android.mylibrary;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.nationalpost.android.R;

import java.util.ArrayList;

import app.mylibrary.DispatchClickListener;

import app.mylibrary.FilterItem;

import app.menu.MenuItemViewHolder;

public final class MyLibraryFilterAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Raw list; onBindViewHolder casts each element to FilterItem, so any other element type fails
     * at bind time with a ClassCastException.
     */
    public final ArrayList items = new ArrayList();
    /**
     * When true every row's divider is GONE; a change shows only on rows bound afterwards.
     */
    public boolean hideDividers = false;
    public FilterListener listener;

    public MyLibraryFilterAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterItemViewHolder filterHolder = (FilterItemViewHolder) holder;
        FilterItem item = (FilterItem)this.items.get(position);
        filterHolder.sectionTitle.setText(null);
        if (hideDividers) {
            filterHolder.dividerView.setVisibility(View.GONE);
        } else {
            filterHolder.dividerView.setVisibility(View.VISIBLE);
        }

        // The text checked is null, so this always yields GONE and the section header never shows.
        int v = TextUtils.isEmpty(null) ? View.GONE : View.VISIBLE;
        filterHolder.sectionView.setVisibility(v);
        // A new listener is made on each bind, so a recycled row dispatches clicks for the item it
        // currently shows.
        filterHolder.itemView.setOnClickListener(new DispatchClickListener(0, this, item));

        MenuItemViewHolder menuItemViewHolder = filterHolder.subtitleHolder;

        menuItemViewHolder.iconView.setVisibility(View.INVISIBLE);
        menuItemViewHolder.countView.setVisibility(View.INVISIBLE);

        SpannableStringBuilder title = new SpannableStringBuilder();
        filterHolder.titleSupplement.setVisibility(View.GONE);
        menuItemViewHolder.titleView.setText(title, TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's layout_ attributes from XML are not
        // applied, and the RecyclerView supplies default layout params.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.my_library_filter_list_item, null);
        return new FilterItemViewHolder(itemView);
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same ID, 0.
        return 0L;
    }

    public static final class FilterItemViewHolder extends RecyclerView.ViewHolder {
        public final View sectionView;
        public final View dividerView;
        public final TextView sectionTitle;
        public final TextView titleSupplement;
        public final MenuItemViewHolder subtitleHolder;

        public FilterItemViewHolder(View itemView) {
            super(itemView);

            this.sectionView = itemView.findViewById(R.id.section);
            this.dividerView = itemView.findViewById(R.id.divider);

            itemView.findViewById(R.id.title_container);
            this.sectionTitle = itemView.findViewById(R.id.sectionTitle);
            this.titleSupplement = itemView.findViewById(R.id.titleSupplementIndicator);

            // Built from the same row view, it supplies the title, icon and count views used in
            // onBindViewHolder.
            this.subtitleHolder = new MenuItemViewHolder(itemView);
        }
    }

    public interface FilterListener {
    }
}
