package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.avatar.IssuePagesPresenter;
import app.avatar.PageListLambda;
import app.gallery.ServiceCursorHelper;
import app.logging.PageBitmapRenderer;
import app.logging.PageSelectClickListener;
import app.logging.PagesAdapterUpdater;
import app.publications.ui.DeferredDispatcher;
import app.web.WebIssues;
import dimens.DeviceUtils;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import library.MyLibraryItem;

/**
 * A horizontal strip of page thumbnails: the pages of a downloaded document, or the pages of an
 * issue on the server from which the user picks the pages of a page set.
 */
public class PagesView extends RecyclerView implements WebIssues {

    public static int defaultFlags = 0;

    public final PagesLayout pagesLayout;
    public final IssuePagesPresenter presenter = new IssuePagesPresenter(this);
    /** Set once an adapter with the pages is installed. */
    public boolean adapterSet;
    /** The 1-based pages to select and scroll to once the pages are shown. */
    public Set<Integer> pendingPages;
    public OnPagesSelectedListener pagesSelectedListener;

    /** Told the whole set of selected (1-based) pages after each change. */
    public interface OnPagesSelectedListener {
        void onPagesSelected(Set<Integer> pages);
    }

    public PagesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pagesLayout = new PagesLayout(context);
        setLayoutManager(pagesLayout);
    }

    public void setListener(OnPagesSelectedListener listener) {
        this.pagesSelectedListener = listener;
    }

    /** The pages to show selected; those not yet shown are selected when they are. */
    public void setSelectedPages(Set<Integer> pages) {
        this.pendingPages = pages;
        Adapter adapter = getAdapter();
        if (adapter instanceof SelectablePagesAdapter && pages != null) {
            ((SelectablePagesAdapter) adapter).selectedPages.clear();
            ((SelectablePagesAdapter) adapter).selectedPages.addAll(pages);
            adapter.notifyDataSetChanged();
        }
    }

    /** Loads the issue's pages from the server and shows them to pick from. */
    public void setIssueId(String issueId) {
        ApiRequest request = new ApiRequest(ServiceCursorHelper.currentService(), "IssueInfo/GetIssueInfo/");
        request.addQueryParameter("issue", issueId);
        PageListLambda onIssue = new PageListLambda(presenter, issueId);
        presenter.disposables.add(request.get()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onIssue::invoke, Functions.emptyConsumer()));
    }

    /** Shows the issue's page thumbnails, right to left for such issues, to pick from. */
    public void setIssuePages(WebIssues.WebIssueData data) {
        SelectablePagesAdapter adapter = new SelectablePagesAdapter(this, data.getImageUrls());
        if (pendingPages != null) {
            adapter.selectedPages.addAll(pendingPages);
        }
        pagesLayout.setReverseLayout(data.isRightToLeft());
        setAdapter(adapter);
        adapterSet = true;
        post(new com.braze.ui.inappmessage.views.FocusOrScrollAction(this, 1));
    }

    /** Shows the pages of a downloaded document. */
    public void setDocument(MyLibraryItem item) {
        post(new PagesAdapterUpdater(this, item));
    }

    public void scrollToPage(int index) {
        pagesLayout.scrollToPositionWithOffset(index, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        presenter.disposables.clear();
        super.onDetachedFromWindow();
    }

    static SelectableViewPage newPageView(ViewGroup parent) {
        SelectableViewPage page = new SelectableViewPage(parent.getContext());
        int margin = DeviceUtils.dpToPx(4);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(DeviceUtils.dpToPx(100), ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, margin, margin, margin);
        page.setLayoutParams(params);
        return page;
    }

    /** The strip's layout; a locked document's pages stay where they are. */
    public static class PagesLayout extends LinearLayoutManager {
        public boolean locked;

        public PagesLayout(Context context) {
            super(context, HORIZONTAL, false);
        }

        public void setLocked(boolean locked) {
            this.locked = locked;
        }

        @Override
        public boolean canScrollHorizontally() {
            return !locked && super.canScrollHorizontally();
        }
    }

    /** The pages of a downloaded document, each drawn from its layers off the main thread. */
    public class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final MyLibraryItem item;
        private final Map<RecyclerView.ViewHolder, Disposable> renders = new HashMap<>();

        public PagesAdapter(MyLibraryItem item) {
            this.item = item;
        }

        @Override
        public int getItemCount() {
            return item.getPageCount();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(newPageView(parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectableViewPage page = (SelectableViewPage) holder.itemView;
            page.setImageBitmap(null);
            Disposable previous = renders.remove(holder);
            if (previous != null) {
                presenter.disposables.remove(previous);
            }
            Disposable render = Single.fromCallable(new PageBitmapRenderer(this, position + 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new DeferredDispatcher(2, page), Functions.emptyConsumer());
            renders.put(holder, render);
            presenter.disposables.add(render);
        }
    }

    /** The pages of an issue on the server; a tap selects or unselects a page. */
    public static class SelectablePagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final PagesView this$0;
        public final HashSet<Integer> selectedPages = new HashSet<>();
        public final List<String> imageUrls;

        public SelectablePagesAdapter(PagesView pagesView, List<String> imageUrls) {
            this.this$0 = pagesView;
            this.imageUrls = new ArrayList<>(imageUrls);
        }

        @Override
        public int getItemCount() {
            return imageUrls.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(newPageView(parent)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectableViewPage page = (SelectableViewPage) holder.itemView;
            int pageNumber = position + 1;
            page.setChecked(selectedPages.contains(pageNumber));
            page.setEnabled(this$0.isEnabled());
            Glide.with(page).load(imageUrls.get(position)).into(page);
            page.setOnClickListener(new PageSelectClickListener(this, pageNumber, page));
        }
    }
}
