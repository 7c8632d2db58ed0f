/*
 * Feeds the section list of the page slider, with one row per SectionHeader in the controller's
 * ranges. measureSections lays out a throwaway row for each header, stores its width or height on
 * the header depending on orientation, and totals them in totalSize, so sizes exist before any row
 * is bound. Binding marks a header selected when the current page falls in its range, which drives
 * the row's selected state and text colour.
 */
package app.pageslider.thumbs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderController;
import com.evsanor.pressreader.android.pageslider.PageSliderView;

import app.article2.IssuePage;

import app.devicemanagement.NavigationClickDispatcher;

import dimens.DeviceUtils;

import java.util.Iterator;

public abstract class SectionAdapter extends RecyclerView.Adapter {
    public final NavigationClickDispatcher clickListener;
    public final Context context;
    public final PageSliderController slider;
    public int totalSize;

    public abstract void onSectionClicked(PageViewHolder2 h);

    public SectionAdapter(Activity activity, PageSliderController controller) {
        this.clickListener = new NavigationClickDispatcher(3, this);
        this.context = activity;
        this.slider = controller;
        measureSections();
        setHasStableIds(true);
    }

    public final void measureSections() {
        // Reset so that repeated calls recompute the total instead of adding to it.
        this.totalSize = 0;
        Context context = this.context;
        Point screenSize = DeviceUtils.getScreenSize(context);
        // One unattached holder is reused for every header, and wrap-content params let it measure
        // to its content.
        PageViewHolder2 holder = new PageViewHolder2(LayoutInflater.from(context).inflate(R.layout.page_slider_section, null), null);
        holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
        Iterator it = this.slider.ranges.iterator();
        while (it.hasNext()) {
            SectionHeader sectionHeader = (SectionHeader) it.next();
            holder.model = sectionHeader;
            String title = sectionHeader.title;
            holder.label.setText(title);
            holder.itemView.setTag(holder);
            if (DeviceUtils.isHorizontalLayout()) {
                // Both MeasureSpec values 0 mean UNSPECIFIED, so the width is the row's natural
                // width.
                holder.itemView.measure(0, 0);
                sectionHeader.measuredSize = holder.itemView.getMeasuredWidth();
            } else {
                // Vertically, the width is capped at the screen width (Integer.MIN_VALUE is the
                // AT_MOST mode) and the height is taken, so a long title's wrapped height counts.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(screenSize.x, Integer.MIN_VALUE), 0);
                sectionHeader.measuredSize = holder.itemView.getMeasuredHeight();
            }
            this.totalSize += sectionHeader.measuredSize;
        }
    }

    @Override
    public final int getItemCount() {
        return this.slider.ranges.size();
    }

    @Override
    public final long getItemId(int i) {
        // Ids are positions, so they stay stable only while ranges keeps its order.
        return i;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        PageViewHolder2 holder = (PageViewHolder2) viewHolder;
        SectionHeader sectionHeader = this.slider.ranges.get(i);
        holder.model = sectionHeader;
        String title = sectionHeader.title;
        holder.label.setText(title);
        holder.itemView.setTag(holder);
        IssuePage currentPage = this.slider.getCurrentPage();
        SectionHeader model = holder.model;
        // Selected when the current page lies within the section's page range
        boolean selected = false;
        if (currentPage != null) {
            int pageIndex = currentPage.pageIndex;
            int[] pageNumbers = model.pageNumbers;
            // Inclusive check against the first and last page numbers, so pageNumbers must not be
            // empty. With pageNumbers {4, 5, 6}, current page 5 selects the section and page 7
            // does not.
            if (pageIndex >= pageNumbers[0] && pageIndex <= pageNumbers[pageNumbers.length - 1]) {
                selected = true;
            }
        }
        // The flag is stored on the shared header, not only on the holder.
        model.selected = selected;
        holder.container.setSelected(holder.model.selected);
        TextView textView = holder.label;
        int color = PageViewHolder2.primaryColor;
        if (!holder.model.selected) {
            color = PageViewHolder2.secondaryColor;
        }
        textView.setTextColor(color);
        holder.updateFade();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The real row gets the parent view group, unlike the measuring holder, which gets null.
        PageViewHolder2 holder = new PageViewHolder2(LayoutInflater.from(this.context).inflate(R.layout.page_slider_section, null), viewGroup);
        holder.itemView.setOnClickListener(this.clickListener);
        return holder;
    }
}
