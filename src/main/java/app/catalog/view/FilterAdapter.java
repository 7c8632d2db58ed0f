/*
 * Binds a RecyclerView row of filter buttons, one per FilterItem in the list supplied at
 * construction. onCreateViewHolder inflates the button and caches its title, counter and icon
 * views in a FilterViewHolder. onBindViewHolder then sizes each button from LayoutMetrics,
 * measures the label with a StaticLayout to choose between a tight left-aligned title and a
 * centered full-width one, picks an icon from the item's kind, and attaches a click listener for
 * that item. Each holder has its own CompositeDisposable, which is cleared on every bind, and the
 * adapter's own set is cleared when it is detached.
 */
package app.catalog.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.image.CountryFlagLoader;
import app.logging.BaseViewHolder;
import app.logging.RecyclableViewAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFiltersKt;
import dimens.DeviceUtils;
import io.reactivex.disposables.CompositeDisposable;
import streams.ImageSourceThird;

import java.util.ArrayList;
import java.util.List;

public final class FilterAdapter extends RecyclableViewAdapter {

    /**
     * Shared 2dp inset on each side, set once in the static block below and subtracted from the
     * item width when the label's wrap width is computed.
     */
    public static final Rect padding = new Rect();
    public final List<FilterItem> filters;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Not assigned here; FilterButtonListener is given the adapter itself, not this field.
     */
    public FilterListener clickListener;
    public final Context context;
    public final LayoutMetrics layoutMetrics;

    static {
        padding.set(DeviceUtils.dpToPx(2), DeviceUtils.dpToPx(2), DeviceUtils.dpToPx(2), DeviceUtils.dpToPx(2));
    }

    public FilterAdapter(Context context, ArrayList<FilterItem> filters, LayoutMetrics layoutMetrics) {
        this.context = context;
        this.layoutMetrics = layoutMetrics;
        NewspaperFiltersKt.createAllFilter();
        this.filters = filters;
    }

    @Override
    public final int getItemCount() {
        return this.filters.size();
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position, so an item's id changes whenever the list shifts.
        return position;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int paramInt) {
        FilterViewHolder filterViewHolder = (FilterViewHolder) holder;
        // Clears work left over from the holder's previous item before it is reused.
        filterViewHolder.disposables.clear();

        View itemView = filterViewHolder.itemView;
        // Resets the row to wrap content, because a previous bind may have fixed its width further
        // down.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        FilterItem filterItem = this.filters.get(paramInt);
        int itemSize;
        // Tablets use the grid item size directly; phones size the buttons so that about 2.25 fit
        // across the screen width.
        if (DeviceUtils.isTablet()) {
            itemSize = this.layoutMetrics.itemSize;
        } else {
            float width = this.layoutMetrics.width;
            float buttonWidth = width / 2.25F;
            // When every button fits at 1/2.25 of the width, they are widened to share the space.
            // Example: width 1080, density 3, gap 42: buttonWidth 480, two filters take 960 <
            // 1080, available = 1080 - (42 - 24) * 2 = 1044, min(2, 1044 / 480 = 2) = 2, so each
            // button is 522 wide.
            if (this.filters.size() * buttonWidth < width) {
                // Spread the buttons over the width left between the side gaps
                float available = width - (this.layoutMetrics.gap - DeviceUtils.density * 8.0F) * 2.0F;
                buttonWidth = available / Math.min(this.filters.size(), (int) (available * 1.0F / buttonWidth));
            }
            itemSize = (int) buttonWidth;
        }
        float itemWidth = itemSize;
        float sidePadding = (DeviceUtils.isTablet() ? 20 : 10) * 2;
        float density = DeviceUtils.density;
        // Wrap width for the label: the item width minus 20 or 40 times density, the static left
        // and right padding, and 36 times density, floored at 0. Example: item 522, density 3,
        // padding 6 per side: 522 - 60 - 12 - 108 = 342.
        int maxWidth = Math.max(0, (int) ((int) (itemWidth - sidePadding * density - padding.left - padding.right) - density * 36.0F));
        String[] arrayOfString = filterItem.label.split(" ");
        TextView title = filterViewHolder.title;
        String label = filterItem.label;
        // The label is measured in upper case with the title's own paint, so the line count and
        // line widths match what the TextView will lay out at maxWidth.
        StaticLayout staticLayout = new StaticLayout(label.toUpperCase(), title.getPaint(), maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 1.0F, false);
        int kind = filterItem.kind;
        boolean fullWidth;
        // The tight layout is used only for kind 2 when the label wraps into no more lines than it
        // has space-separated words; any other case falls through to the centered, full-width
        // branch.
        if (kind == 2 && staticLayout.getLineCount() <= arrayOfString.length) {
            title.setGravity(0);
            float widestLine = 0.0F;
            for (int line = 0; line < staticLayout.getLineCount(); line++) {
                widestLine = Math.max(widestLine, staticLayout.getLineWidth(line));
            }
            // One pixel is added to the widest measured line so the text is not clipped by
            // float-to-int truncation.
            title.getLayoutParams().width = (int) (widestLine + 1.0F);
            if (!DeviceUtils.isTablet() && arrayOfString.length > 1) {
                // Multi-word labels on phones get at least two lines, even when they measured as
                // one.
                title.setMaxLines(Math.max(2, staticLayout.getLineCount()));
            } else {
                title.setMaxLines(staticLayout.getLineCount());
            }
            // On phones with more than two filters the row width is fixed to the title width plus
            // 37dp and 32dp, so it replaces the WRAP_CONTENT set earlier in this bind.
            if (!DeviceUtils.isTablet() && this.filters.size() > 2) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                int titleWidth = title.getLayoutParams().width;
                int widthWithIcon = DeviceUtils.dpToPx(37) + titleWidth;
                layoutParams.width = DeviceUtils.dpToPx(32) + widthWithIcon;
            }
            fullWidth = false;
        } else {
            // Gravity 17 is CENTER, width -1 is MATCH_PARENT and the line limit is lifted;
            // fullWidth also stops the flag icon from being shown below.
            title.setGravity(17);
            title.getLayoutParams().width = -1;
            title.setMaxLines(Integer.MAX_VALUE);
            fullWidth = true;
        }
        title.requestLayout();
        // The text is set in its original case; only the measurement above used the upper-case
        // form.
        title.setText(label);
        // The counter is hidden (8 is GONE) on every bind.
        filterViewHolder.counter.setVisibility(8);
        ImageView icon = filterViewHolder.icon;
        // Tag and visibility are reset first, so a recycled holder never keeps the previous item's
        // icon when the branches below set none.
        icon.setTag(null);
        icon.setVisibility(8);
        if (kind == 6 || kind == 7) {
            icon.setVisibility(0);
            icon.setImageResource(R.drawable.ic_chevron_left);
        } else if (kind == 1) {
            icon.setVisibility(0);
            NewspaperFilter filter = filterItem.filter;
            if (filter.getMode() == NewspaperFilter.FilterMode.Free) {
                icon.setImageResource(R.drawable.ic_free);
            } else if (filter.getType() == Newspaper.NewspaperType.Magazine) {
                icon.setImageResource(R.drawable.ic_magazine);
            } else if (filter.getType() == Newspaper.NewspaperType.Book) {
                icon.setImageResource(R.drawable.ic_books);
            } else {
                icon.setImageResource(R.drawable.ic_newspaper);
            }
        } else if (kind == 2 && !fullWidth && !TextUtils.isEmpty(label) && filterItem.filter.getCountry() != null) {
            // Clears any tint so the flag image shows its own colors.
            icon.setColorFilter(null);
            icon.setVisibility(0);
            int size = DeviceUtils.dpToPx(30);
            // Glide loads the flag for the country's URL and ISO code, resized to a 30dp square.
            Glide.with(icon).load(new ImageSourceThird(new CountryFlagLoader().getFlagUrl(filterItem.filter.getCountry()), filterItem.filter.getCountry().isoCode)).apply(new RequestOptions().override(size, size)).into(icon);
        }
        // A new listener is created on each bind so the click reports the item now bound to this
        // row.
        filterViewHolder.itemView.setOnClickListener(new FilterButtonListener(this, filterItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
        // Inflated without a parent, so the layout params are set explicitly below: width -2
        // (WRAP_CONTENT) and a height of 48dp.
        View view = LayoutInflater.from(this.context).inflate(R.layout.filter_button, null);
        FilterViewHolder filterViewHolder = new FilterViewHolder(view);
        filterViewHolder.disposables = new CompositeDisposable();
        filterViewHolder.title = (TextView) view.findViewById(R.id.title);
        filterViewHolder.counter = (TextView) view.findViewById(R.id.counter);
        filterViewHolder.icon = (ImageView) view.findViewById(R.id.image);
        filterViewHolder.counter.setTextSize(10.0F);
        view.setLayoutParams(new LinearLayout.LayoutParams(-2, DeviceUtils.dpToPx(48)));
        filterViewHolder.counter.setPadding(0, 0, DeviceUtils.dpToPx(5), DeviceUtils.dpToPx(DeviceUtils.isTablet() ? 3 : 1));
        return filterViewHolder;
    }

    @Override
    public final void onDetachedFromRecyclerView(RecyclerView paramRecyclerView) {
        // Disposes the adapter-level subscriptions before the RecyclerView lets go of the adapter.
        this.disposables.clear();
        super.onDetachedFromRecyclerView(paramRecyclerView);
    }

    /**
     * Holds the views found in onCreateViewHolder; bind() clears the icon tag and this holder's
     * subscriptions.
     */
    public final class FilterViewHolder extends BaseViewHolder {

        public TextView title;
        public TextView counter;
        public ImageView icon;
        public CompositeDisposable disposables;

        public FilterViewHolder(View view) {
            super(view);
        }

        @Override
        public final void bind() {
            this.icon.setTag(null);
            this.disposables.clear();
        }
    }

    public interface FilterListener {
        void onFilterClick(FilterItem item, View view);
    }
}
