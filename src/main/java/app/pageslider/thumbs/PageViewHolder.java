/*
 * Holds the views of one page-slider cell and formats section labels for pages. bindPageText sets
 * text alignment and truncation from the issue's reading direction and the section's characters.
 * updateLabel decides whether a page's section label shows, so a section's name appears once,
 * beside the last page of its run in reading order.
 */
package app.pageslider.thumbs;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.article2.IssuePage;

import dimens.DeviceUtils;

public class PageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Region currently bound, set by the adapter on each bind.
     */
    public SliderItem item;
    public final View sectionLeft;
    public final View sectionRight;
    public final TextView sectionLabel;
    public final View dividerLeft;
    public final View dividerRight;
    public final PageSliderPageView pageView;
    public final TextView sectionRightLabel;
    public final TextView sectionDoubleLabel;
    public final PageSliderPageView pageViewRight;

    public PageViewHolder(View view) {
        super(view);
        this.sectionLabel = (TextView) this.itemView.findViewById(R.id.txt_section);
        this.sectionRightLabel = (TextView) this.itemView.findViewById(R.id.txt_section_right);
        this.sectionDoubleLabel = (TextView) this.itemView.findViewById(R.id.txt_section_double);
        this.pageView = (PageSliderPageView) this.itemView.findViewById(R.id.page_slider_page_view);
        this.pageViewRight = (PageSliderPageView) this.itemView.findViewById(R.id.page_view_right);
        this.sectionLeft = this.itemView.findViewById(R.id.section_left);
        this.sectionRight = this.itemView.findViewById(R.id.section_right);
        // The divider views may be absent from the layout, leaving these null; callers check them
        // before use.
        this.dividerLeft = this.itemView.findViewById(R.id.divider_left);
        this.dividerRight = this.itemView.findViewById(R.id.divider_right);
    }

    public static void bindPageText(IssuePage issuePage, TextView textView) {
        boolean rtl;
        TextUtils.TruncateAt truncateAt;
        if (issuePage.layout.isRtl()) {
            truncateAt = TextUtils.TruncateAt.START;
        } else {
            truncateAt = TextUtils.TruncateAt.END;
        }
        if (issuePage.layout.isRtl()) {
            rtl = true;
        } else {
            rtl = false;
        }
        // Gravity 5 is Gravity.RIGHT and 0 is Gravity.NO_GRAVITY.
        int gravity = rtl ? 5 : 0;
        String section = issuePage.section;
        if (issuePage.layout.isRtl()) {
            // A left-to-right or embedded-direction character keeps the end truncation
            int found = 0;
            // The loop stops at the first such character. In a right-to-left issue, a Latin
            // section name such as "Sport" gets END truncation, while a name with only
            // right-to-left letters keeps START.
            for (int index = 0; index < section.length(); index++) {
                byte directionality = Character.getDirectionality(section.charAt(index));
                if (directionality == 0 || directionality == 14 || directionality == 15) {
                    found = 1;
                    truncateAt = TextUtils.TruncateAt.END;
                }
                if (found != 0) {
                    break;
                }
            }
        }
        // The view is only touched when gravity or ellipsize actually differs.
        if (textView.getGravity() != gravity) {
            textView.setGravity(gravity);
        }
        if (!truncateAt.equals(textView.getEllipsize())) {
            textView.setEllipsize(truncateAt);
        }
        textView.setText(section);
    }

    public void updateLabel(IssuePage issuePage, TextView textView) {
        IssuePage nextPage;
        // Hidden when the layout is not horizontal, the page is null, or the section is just the
        // page number as text, such as section "5" on page 5.
        if (!DeviceUtils.isHorizontalLayout() || issuePage == null || String.valueOf(issuePage.pageIndex).equals(issuePage.section)) {
            textView.setVisibility(4);
        } else {
            bindPageText(issuePage, textView);
            // The neighbour checked follows reading order: the previous page for right-to-left
            // issues, the next page otherwise.
            if (issuePage.layout.isRtl()) {
                nextPage = issuePage.getPreviousPage();
            } else {
                nextPage = issuePage.getNextPage();
            }
            // Shown only at the end of a run of same-section pages: with pages 3 and 4 in "News"
            // and page 5 in "Sport", page 3's label is hidden and page 4's is shown.
            if (nextPage == null || !nextPage.section.equals(issuePage.section)) {
                textView.setVisibility(0);
            } else {
                textView.setVisibility(4);
            }
        }
    }
}
