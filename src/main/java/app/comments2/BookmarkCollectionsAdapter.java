/*
 * Builds the rows of the bookmark dialog's list, which sits on a fixed layout: row 0 is the title,
 * row 1 is the summary only when hasHeader, and the collections follow. getItemViewType,
 * getItemCount and getCollection all apply that same offset, so they must change together. Which
 * collections are chosen lives in one shared set, selected: setCollections seeds it, each
 * CollectionHolder reads it when bound and flips it on a tap. SummaryHolder.bind starts a
 * background thumbnail job and keeps its disposable in subscriptions.
 */
package app.comments2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.activity.CollectionItem;
import app.article.ResultConsumer;
import app.article2.Issue;
import app.notifications.BackgroundTask;
import bookmarkevents.SelectionChangedEvent;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import logging.Logger2;
import reactive.ValueRelay;

/**
 * The list of the bookmark dialog: a title row, then (for a page bookmark) a summary row with a
 * thumbnail of the selected pages, then one row per collection, which a tap selects or unselects.
 * The collections that come marked (isPublic, set by the loader for the already chosen ones) start
 * selected. Each collection's type holds its position in the list.
 */
public class BookmarkCollectionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The pattern prints the abbreviated month, the day and the full year, in the default locale
     * at the moment the class loads.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());

    /**
     * Values returned by getItemViewType; onCreateViewHolder chooses the holder class from them.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_SUMMARY = 1;
    private static final int TYPE_COLLECTION = 2;

    /**
     * The adapter owns this list; setCollections copies the caller's entries into it rather than
     * keeping the caller's list.
     */
    public final List<Collection> collections;
    public final Issue issue;
    public final Set<Integer> selectedPages;
    public final CollectionItem pageSet;
    public final boolean initializeWithDummyCollections;
    public final boolean hasHeader;
    /**
     * Shared by every CollectionHolder, so a checkbox keeps its state when its row is recycled and
     * bound again.
     */
    public final HashSet<Collection> selected = new HashSet<>();
    /**
     * Holds the summary thumbnail jobs, so whoever owns the adapter can dispose of them in one
     * call.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Points at whichever SummaryHolder was bound last; bind sets it.
     */
    public SummaryHolder pagesHolder;

    public BookmarkCollectionsAdapter(List<Collection> collections, Issue issue, Set<Integer> selectedPages,
                                      CollectionItem pageSet, boolean initializeWithDummyCollections) {
        this.collections = new ArrayList<>();
        this.issue = issue;
        // A null page set becomes an empty one, so hasHeader is false and nothing below needs a
        // null check.
        this.selectedPages = selectedPages != null ? selectedPages : new HashSet<>();
        this.pageSet = pageSet;
        this.initializeWithDummyCollections = initializeWithDummyCollections;
        // The summary row is shown only when there is both an issue and at least one selected
        // page.
        this.hasHeader = issue != null && !this.selectedPages.isEmpty();
        // This must come after hasHeader is set, because the numbering in setCollections starts
        // from it.
        setCollections(collections);
    }

    /** Lists the (re)loaded collections: numbered by position, the marked ones selected. */
    @SuppressWarnings("unchecked")
    public void setCollections(List list) {
        collections.clear();
        if (list != null) {
            collections.addAll(list);
        }
        // Takes out a null entry before the loop, which reads each collection's fields.
        collections.remove(null);
        // Numbering starts at the first collection's adapter position. With a header, the title is
        // 0, the summary 1 and the first collection gets 2; without one it gets 1.
        int position = (hasHeader ? 1 : 0) + 1;
        for (Collection collection : collections) {
            collection.type = position++;
            // Marked collections join the selection; HashSet ignores a collection that is already
            // in it.
            if (collection.isPublic) {
                selected.add(collection);
            }
        }
    }

    /** The string of the title row. */
    public int getTitleRes() {
        return R.string.bookmark;
    }

    public RecyclerView.ViewHolder createCollectionHolder(LayoutInflater inflater, ViewGroup parent) {
        return new CollectionHolder(inflater.inflate(R.layout.labels_list_label, parent, false));
    }

    @Override
    public int getItemCount() {
        // Collections plus the fixed rows. For example, 3 collections with a header give 3 + 2 = 5
        // rows.
        return collections.size() + (hasHeader ? 2 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_TITLE;
        }
        // With a header, position 1 is the summary. Every other position after 0 is a collection.
        return hasHeader && position == 1 ? TYPE_SUMMARY : TYPE_COLLECTION;
    }

    /** The collection shown at the adapter position, or null for the title and summary rows. */
    public Collection getCollection(int position) {
        // Turns an adapter position into a list index. With a header, position 2 maps to index 0
        // and position 1 maps to -1, which gives null.
        int index = position - (hasHeader ? 2 : 1);
        return index >= 0 && index < collections.size() ? collections.get(index) : null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_TITLE:
                return new TitleHolder(inflater.inflate(R.layout.labels_list_title, parent, false));
            case TYPE_SUMMARY:
                return new SummaryHolder(inflater.inflate(R.layout.labels_list_summary, parent, false));
            default:
                // Any other view type gets a collection row; that inflation is kept in its own
                // method.
                return createCollectionHolder(inflater, parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each row is dispatched by the holder's class, not by the view type, so each holder binds
        // itself.
        if (holder instanceof TitleHolder) {
            ((TitleHolder) holder).title.setText(getTitleRes());
        } else if (holder instanceof SummaryHolder) {
            ((SummaryHolder) holder).bind();
        } else if (holder instanceof CollectionHolder) {
            ((CollectionHolder) holder).bind(position);
        }
    }

    public class TitleHolder extends RecyclerView.ViewHolder {
        public final TextView title;

        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.labels_title);
        }
    }

    /** The selected pages of the issue: their count and a thumbnail drawn off the main thread. */
    public class SummaryHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public final TextView pagesView;
        public BookmarkCollectionsAdapter contents;

        public SummaryHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.labels_thumbnail);
            pagesView = itemView.findViewById(R.id.labels_pages);
        }

        public void bind() {
            // Records the adapter and this holder so that the thumbnail's result handler can reach
            // them.
            contents = BookmarkCollectionsAdapter.this;
            pagesHolder = this;
            // The count is passed twice: once to choose the plural form and once to fill the
            // number in the text.
            pagesView.setText(itemView.getResources().getQuantityString(R.plurals.bookmark_pages,
                    selectedPages.size(), selectedPages.size()));
            // BackgroundTask runs on the io scheduler and its result reaches ResultConsumer on the
            // main thread; any failure is logged. The subscription is added to the adapter's
            // shared disposables.
            subscriptions.add(Single.fromCallable(new BackgroundTask(2, this))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultConsumer(2, this), Logger2::log));
        }

        /** Lets the thumbnail go. */
        public void reset() {
            // Clearing the drawable and the back reference frees the thumbnail and the adapter
            // when this holder is let go.
            thumbnailView.setImageDrawable(null);
            contents = null;
        }
    }

    /** A collection: its name and article count, a box showing whether it is selected, and an edit button. */
    public class CollectionHolder extends RecyclerView.ViewHolder {
        public final CheckBox selectionBox;
        public final TextView nameView;
        public final TextView countView;
        public final View editButton;

        public CollectionHolder(View itemView) {
            super(itemView);
            selectionBox = itemView.findViewById(R.id.label_checkbox);
            nameView = itemView.findViewById(R.id.label_name);
            countView = itemView.findViewById(R.id.label_count);
            editButton = itemView.findViewById(R.id.label_edit);
        }

        public void bind(int position) {
            final Collection collection = getCollection(position);
            // The title and summary positions have no collection, so binding them does nothing.
            if (collection == null) {
                return;
            }
            nameView.setText(collection.name);
            countView.setText(collection.contentCount);
            selectionBox.setVisibility(View.VISIBLE);
            // The state is set from the shared set on every bind, because a recycled holder still
            // shows its previous row's check.
            selectionBox.setChecked(selected.contains(collection));
            // The lambda captures this row's collection, so a tap toggles that collection even
            // after the holder is reused.
            itemView.setOnClickListener(view -> onContentClick(collection));
            editButton.setOnClickListener(new CollectionClickListener2(this, position, collection));
        }

        /** Selects or unselects the collection, and tells the dialog. */
        public void onContentClick(Collection collection) {
            // remove returns false when the collection wasn't selected, so it is added instead.
            // This one call toggles it either way.
            if (!selected.remove(collection)) {
                selected.add(collection);
            }
            selectionBox.setChecked(selected.contains(collection));
            // Posts a SelectionChangedEvent on the default relay after each toggle so the dialog
            // can respond to the new selection.
            ValueRelay.DEFAULT.emit(new SelectionChangedEvent());
        }
    }
}
