/*
 * Supplies the page-strip RecyclerView with one cell per slider region, each cell holding up to
 * two facing pages. The constructor measures each page's thumbnail width once and sums widths,
 * padding and edge spacing into totalWidth, so the strip's full length is known before any cell is
 * bound. Binding reads the current page from the controller to decide which section bands,
 * dividers and section labels show. Clicks on either page view go to one shared listener.
 */
package app.pageslider.thumbs;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.article2.IssuePage;

import app.image.ThumbnailRenderer;

import app.logging.RecyclableViewAdapter;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.newspaperview.NavigationClickListener2;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.Iterator;

public abstract class PageSliderAdapter extends RecyclableViewAdapter {
    public final NavigationClickListener2 clickListener;
    public final Context context;
    public final PageSliderController slider;
    public int totalWidth;

    public abstract void onPageClicked(PageSliderPageView pageView);

    /**
     * Width comes from the renderer's measurement of the page at the fixed slider image height, so
     * pages of different proportions get different widths.
     */
    public int measurePageWidth(IssuePage issuePage) {
        return ThumbnailRenderer.measurePage(issuePage.layout.getIssue(), issuePage.pageIndex, PageSliderPageView.imageHeight).outWidth;
    }

    public PageSliderAdapter(Activity activity, PageSliderController controller) {
        this.clickListener = new NavigationClickListener2(1, this);
        this.context = activity;
        this.slider = controller;
        // Stores the measurements on each SliderItem; an absent side counts as zero width.
        for (int i = 0; i < this.slider.regions.size(); i++) {
            SliderItem item = this.slider.regions.get(i);
            item.leftWidth = item.leftPage != null ? measurePageWidth(item.leftPage) : 0;
            item.rightWidth = item.rightPage != null ? measurePageWidth(item.rightPage) : 0;
            // Only the first and last items get half the item padding as extra spacing, and a
            // single item gets it once; with padding 20 that is 10 pixels.
            item.edgeSpacing = (i == 0 || i == this.slider.regions.size() - 1) ? (int) (SliderItem.itemPadding / 2.0f) : 0;
        }
        // Example: two regions with 100-pixel pages on both sides and padding 20 give 2 × (100 +
        // 100 + 20 + 10) = 460. totalWidth is not reset, so the sum is computed only here.
        Iterator it = this.slider.regions.iterator();
        while (it.hasNext()) {
            SliderItem item2 = (SliderItem) it.next();
            this.totalWidth += item2.leftWidth + item2.rightWidth + SliderItem.itemPadding + item2.edgeSpacing;
        }
        // Ids equal positions (see getItemId), so they stay stable only while the regions list
        // keeps its order.
        setHasStableIds(true);
    }

    public PageViewHolder newViewHolder() {
        return new PageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.page_slider_pages, null));
    }

    public final SliderItem getItem(int i) {
        return this.slider.regions.get(i);
    }

    /**
     * Linear scan matching either side of each region; returns -1 for null or for a page in no
     * region.
     */
    public final int indexOfPage(IssuePage issuePage) {
        if (issuePage == null) {
            return -1;
        }
        for (int i = 0; i < this.slider.regions.size(); i++) {
            SliderItem item = this.slider.regions.get(i);
            if (issuePage.equals(item.leftPage) || issuePage.equals(item.rightPage)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getItemCount() {
        return this.slider.regions.size();
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PageViewHolder holder = (PageViewHolder) viewHolder;
        PageSliderController pageSliderController = this.slider;
        SliderItem item = pageSliderController.regions.get(i);
        IssuePage currentPage = pageSliderController.getCurrentPage();
        holder.item = item;
        // Resets state a recycled holder could keep from another position.
        holder.sectionLabel.setAlpha(1.0f);
        holder.sectionRightLabel.setAlpha(1.0f);
        holder.sectionDoubleLabel.setAlpha(1.0f);
        holder.sectionDoubleLabel.setText("");
        holder.pageView.bind(pageSliderController, holder.item.leftPage, currentPage);
        holder.pageViewRight.bind(pageSliderController, holder.item.rightPage, currentPage);
        // Section of the current page, compared by identity with each side's section below.
        SectionHeader findSection = pageSliderController.findSection(currentPage);
        // The left band shows only when three things hold: the left page has the current page's
        // section name, it has the same SectionHeader, and its next page continues that section.
        // Otherwise the divider shows instead. Visibility 0 is VISIBLE and 4 is INVISIBLE, and
        // dividerLeft may be null, hence the checks.
        if (item.leftPage == null || currentPage == null || !item.leftPage.section.equals(currentPage.section) || pageSliderController.findSection(item.leftPage) != findSection || item.leftPage.getNextPage() == null || TextUtils.isEmpty(item.leftPage.getNextPage().section) || !item.leftPage.getNextPage().section.equals(currentPage.section)) {
            holder.sectionLeft.setVisibility(4);
            if (holder.dividerLeft != null) {
                holder.dividerLeft.setVisibility(0);
            }
        } else {
            holder.sectionLeft.setVisibility(0);
            if (holder.dividerLeft != null) {
                holder.dividerLeft.setVisibility(4);
            }
        }
        // Mirror of the left case: the right band needs the right page's previous page to be in
        // the current section.
        if (item.rightPage == null || currentPage == null || !item.rightPage.section.equals(currentPage.section) || pageSliderController.findSection(item.rightPage) != findSection || item.rightPage.getPreviousPage() == null || TextUtils.isEmpty(item.rightPage.getPreviousPage().section) || !item.rightPage.getPreviousPage().section.equals(currentPage.section)) {
            holder.sectionRight.setVisibility(4);
            if (holder.dividerRight != null) {
                holder.dividerRight.setVisibility(0);
            }
        } else {
            holder.sectionRight.setVisibility(0);
            if (holder.dividerRight != null) {
                holder.dividerRight.setVisibility(4);
            }
        }
        holder.updateLabel(holder.item.leftPage, holder.sectionLabel);
        holder.updateLabel(holder.item.rightPage, holder.sectionRightLabel);
        IssuePage issuePage = holder.item.leftPage;
        // When both pages share a section and at least one single label is showing, the two labels
        // are replaced by one double label with the left page's text; otherwise the double label
        // stays hidden.
        if (issuePage == null || holder.item.rightPage == null || !issuePage.section.equals(holder.item.rightPage.section) || (holder.sectionLabel.getVisibility() != 0 && holder.sectionRightLabel.getVisibility() != 0)) {
            holder.sectionDoubleLabel.setVisibility(4);
            return;
        }
        PageViewHolder.bindPageText(holder.item.leftPage, holder.sectionDoubleLabel);
        holder.sectionDoubleLabel.setVisibility(0);
        holder.sectionLabel.setVisibility(4);
        holder.sectionRightLabel.setVisibility(4);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored because every cell uses the same layout; both halves share one
        // click listener.
        PageViewHolder newViewHolder = newViewHolder();
        newViewHolder.pageView.setOnClickListener(this.clickListener);
        newViewHolder.pageViewRight.setOnClickListener(this.clickListener);
        return newViewHolder;
    }
}
