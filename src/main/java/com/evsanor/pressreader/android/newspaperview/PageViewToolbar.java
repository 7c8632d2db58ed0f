/*
 * Toolbar over the page view. The constructor inflates its layout, binds the top and bottom bars,
 * page slider and tool buttons, and attaches click listeners, skipping most views the inflated
 * layout lacks. Tablets show the home icon and hide back, while phones do the reverse. setItem
 * stores the issue, picks a masthead image for night or day mode, formats the issue date and calls
 * updateTitle, which needs that issue and joins the date with the current page position.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.books3.ClickDispatcher;
import app.books3.JustAddedToolbarClickListener;
import app.books3.NewReleasesToolbarClickListener;
import app.events.ToolbarItem;
import app.events.ToolbarItem.ToolbarAction;
import app.article2.IssuePage;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderCompact;
import com.evsanor.pressreader.android.search.SearchView;
import dimens.DeviceUtils;
import theme.NightModeUtils;
import library.MyLibraryItem;
import logging.Logger2;
import reactive.ValueRelay;
import androidx.core.content.ContextCompat;
import java.io.File;
import java.util.Locale;

public class PageViewToolbar extends RelativeLayout {

    /**
     * Set by setItem; updateTitle reads its page data.
     */
    public MyLibraryItem issue;
    public final SearchView searchView;
    public final PageSliderCompact pageSlider;
    public final ImageView pageModeButton;

    public final ImageView mastheadView;
    public final TextView titleView;
    public final TextView positionView;

    public final View topBar;
    public final View bottomBar;
    /**
     * Formatted issue date set by setItem and shown by updateTitle.
     */
    public String dateText;

    public final ImageView switchToSfButton;
    public final View switchToSfSpace;
    public final ImageView listenButton;
    public final ImageView shareButton;
    public final ImageView bookmarkButton;
    public final ImageView annotationButton;

    public PageViewToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.page_view_toolbar, this);

        topBar = findViewById(R.id.pageViewToolbarTop);
        searchView = findViewById(R.id.searchView);
        // Like most views here, search is configured only when the layout provides it.
        if (searchView != null) {
            searchView.setIconifiedByDefault(true);
        }
        titleView = findViewById(R.id.title);
        mastheadView = findViewById(R.id.title_masthead);
        positionView = findViewById(R.id.title_current_position);
        pageSlider = findViewById(R.id.pageSliderCompact);
        pageModeButton = findViewById(R.id.icPageMode);
        pageModeButton.setOnClickListener(new PageModeClickListener(this));

        ImageView btMore = findViewById(R.id.icMore);
        if (btMore != null) {
            final PageViewToolbar toolbar = this;
            btMore.setOnClickListener(new ClickDispatcher(toolbar, 1));
        }

        if (DeviceUtils.isTablet()) {
            ImageView icHome = findViewById(R.id.icHome);
            if (icHome != null) {
                icHome.setOnClickListener(new HomeClickListener(this, 0));
            }

            if (findViewById(R.id.icPageSlider) != null) {
                findViewById(R.id.icPageSlider).setOnClickListener(new ToolbarClickListener(0, this));
            }
            // Each device shows the one back control it handles: the home icon on tablets.
            findViewById(R.id.back).setVisibility(GONE);
        } else {
            ImageView icBack = findViewById(R.id.back);
            if (icBack != null) {
                icBack.setOnClickListener(new BackClickListener(0, this));
            }
            findViewById(R.id.icHome).setVisibility(GONE);
        }

        bottomBar = findViewById(R.id.bottom);

        View tocBtn = findViewById(R.id.tools_toc);

        if (tocBtn != null) {
            tocBtn.setOnClickListener(new ToolbarClickListener(0, this));
        }

        listenButton = findViewById(R.id.iv_tools_listen);
        if (listenButton != null) {
            listenButton.setOnClickListener(new RadioClickListener(this));
        }

        switchToSfButton = findViewById(R.id.tools_switch_to_sf);
        if (switchToSfButton != null) {
            switchToSfButton.setOnClickListener(new TextModeClickListener(0, this));
        }
        switchToSfSpace = findViewById(R.id.tools_switch_to_sf_blank_space);

        ImageView moreButton = findViewById(R.id.tools_more);
        if (moreButton != null) {
            moreButton.setOnClickListener(new NewReleasesToolbarClickListener(this, 1));
        }

        shareButton = findViewById(R.id.tools_share);
        if (shareButton != null) {
            shareButton.setOnClickListener(new ShareClickListener(this));
        }

        bookmarkButton = findViewById(R.id.tools_bookmark);
        if (bookmarkButton != null) {
            bookmarkButton.setOnClickListener(new JustAddedToolbarClickListener(this, 1));
        }

        annotationButton = findViewById(R.id.tools_annotation);

        // Starts in single-page mode, so the button shows the double-page icon.
        setDoublePage(false);
    }

    /** Without a navigation panel, the toolbar's page slider button is hidden. */
    public void disableNavigation() {
        View sliderButton = findViewById(R.id.icPageSlider);
        if (sliderButton != null) {
            sliderButton.setVisibility(GONE);
        }
    }

    public SearchView getSearchView() {
        return searchView;
    }

    /**
     * One flag drives both the bottom tool bar and the page slider.
     */
    public void setBottomVisibility(boolean visibility) {
        setBottomVisibility(visibility, visibility);
    }

    public void setBottomVisibility(boolean toolBarsBottom, boolean slider) {
        if (bottomBar != null) {
            bottomBar.setVisibility(toolBarsBottom ? VISIBLE : GONE);
        }
        if (pageSlider != null) {
            pageSlider.setVisibility(slider ? VISIBLE : GONE);
        }
    }

    /**
     * INVISIBLE keeps the top bar's space in the layout, unlike the bottom bar and slider, which
     * use GONE.
     */
    public void setTopVisibility(boolean visibility) {
        topBar.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    /**
     * Shows the decoded image in place of the text title. If decoding returns null, or anything
     * throws (the throwable is logged), the text title is shown instead. Nothing happens when
     * there is no masthead view.
     */
    public void setMastHead(File file) {
        View titleView = this.titleView;
        if (mastheadView != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap == null) {
                    mastheadView.setVisibility(View.GONE);
                    titleView.setVisibility(View.VISIBLE);
                    return;
                }
                mastheadView.setImageBitmap(bitmap);
                mastheadView.setVisibility(View.VISIBLE);
                titleView.setVisibility(View.GONE);
            } catch (Throwable t) {
                Logger2.log(t);
                mastheadView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The button shows the other mode: the single-page icon in double-page mode and the
     * double-page icon otherwise.
     */
    public void setDoublePage(boolean isDoublePage) {
        if (pageModeButton != null) {
            pageModeButton.setImageResource(isDoublePage ? R.drawable.i_singlepage : R.drawable.i_doublepage);
        }
    }

    public void setDoublePageVisibility(boolean visible) {
        if (pageModeButton != null) {
            pageModeButton.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * On tablets, the home icon for a locked issue, or the top-right group otherwise, is aligned
     * to the parent's right edge.
     */
    public void setItem(MyLibraryItem issue) {
        this.issue = issue;
        if (DeviceUtils.isTablet()) {
            View icHome = findViewById(issue.isLocked() ? R.id.icHome : R.id.pageViewToolbarTopRight);
            if (icHome != null) {
                ((RelativeLayout.LayoutParams) icHome.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
        }

        // Night mode uses the preview file and day mode the color masthead, each only if that file
        // exists; otherwise the current title display is kept.
        final boolean nightMode = NightModeUtils.isNightMode(getContext());
        if (this.issue.getPreviewFile().exists() && nightMode) {
            setMastHead(this.issue.getPreviewFile());
        } else if (this.issue.getColorMastheadFile().exists() && !nightMode) {
            setMastHead(this.issue.getColorMastheadFile());
        }

        // Kept for updateTitle, which places it before the page number.
        dateText = this.issue.getIssueInfo().formatDate(getResources().getString(R.string.date_format_1), Locale.getDefault());
        updateTitle(false);
    }

    /**
     * Needs setItem first. currentPage is one-based, so page N is entry N-1 of the page list. A
     * spread is shown only when showPageRange is set and the page is neither first nor last, and a
     * locked issue swaps the two numbers. For pageIndex 4 of 20, the spread arguments are 4, 5,
     * 20, or 5, 4, 20 when locked; the single-page arguments are 4, 20.
     */
    public final void updateTitle(boolean showPageRange) {
        if (positionView != null) {
            positionView.setVisibility(VISIBLE);
            if (issue.articleRegions != null && issue.articleRegions.getPages(false) != null && issue.articleRegions.getPages(false).size() > 0) {
                IssuePage page = issue.articleRegions.getPages(false).get(issue.currentPage - 1);
                String number;
                if (showPageRange && (!page.isFirstPage() && !page.isLastPage())) {
                    if (issue.isLocked()) {
                        number = String.format(getContext().getString(R.string.title_page_spread), page.pageIndex + 1, page.pageIndex, issue.getPageCount());
                    } else {
                        number = String.format(getContext().getString(R.string.title_page_spread), page.pageIndex, page.pageIndex + 1, issue.getPageCount());
                    }
                } else {
                    number = String.format(getContext().getString(R.string.title_page), page.pageIndex, issue.getPageCount());
                }
                // The date and page text are joined by a middle dot; without a date, only the page
                // text is shown.
                String title = !TextUtils.isEmpty(dateText) ? String.format("%1$s \u00b7 %2$s", dateText, number) : number;
                positionView.setText(title);
                if (pageSlider != null) {
                    pageSlider.showSlider();
                }
            } else {
                // Without article regions or pages, only the date is shown.
                positionView.setText(dateText);
            }
        }
    }

    /**
     * Turns the home icon into a back arrow that uses the back click handler and the back
     * description.
     */
    public final void setHomeIcon() {
        ImageView icHome = findViewById(R.id.icHome);
        if (icHome != null) {
            icHome.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_arrow_back_black_24dp));
            icHome.setOnClickListener(new BackClickListener(0, this));
            icHome.setContentDescription(getContext().getString(R.string.back_desc));
        }
    }

    public static final int defaultValue = 0;

    /**
     * Emits the action together with the view that raised it on the shared ValueRelay.
     */
    public static void postToolbarAction(ToolbarAction action, View source) {
        ValueRelay.DEFAULT.emit(new ToolbarItem(action, source));
    }
}
