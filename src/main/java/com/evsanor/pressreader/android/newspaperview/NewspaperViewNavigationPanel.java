/*
 * Slide-in navigation panel for an issue. It sits off screen and moves by its translationX: 0
 * means fully open, and the hidden edge is minus the panel width for an unlocked issue (left side)
 * or plus the width for a locked one (right side). setItem has to run first, because it inflates
 * the layout, binds the child views and click listeners and parks the panel at its hidden edge,
 * and most other methods use the issue or views it sets. Drags, slide progress and open or close
 * requests share one ObjectAnimator slot, and each of them cancels it before moving the panel.
 * loadIssueData fills the calendar first from local library items and then from the repository's
 * latest-issues stream, whose subscription is held in disposables until the panel leaves the
 * window.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Keep;

import account.NavigationPanelFontClickListener;
import account.NavigationPanelMoreClickListener;
import account.PageViewClickListener;
import app.core.Resource;
import app.devicemanagement.ClickDispatcher;
import app.devicemanagement.NavigationClickDispatcher;
import app.di.AppComponent3;
import app.events.ToolbarItem;
import app.events.ToolbarItem.ToolbarAction;
import app.gallery.TextViewClickListener;
import app.gallery.ThrowableLogger;
import app.search2.LatestIssuesRepository;
import app.settings3.AppConfig;
import io.reactivex.schedulers.Schedulers;
import com.google.android.material.button.MaterialButton;
import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.Newspaper;
import com.evsanor.pressreader.android.search.SearchView;
import com.evsanor.pressreader.android.view.CalendarView;
import controls.NavigationClickListener;
import dimens.DeviceUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import library.MyLibraryItem;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.observers.LambdaObserver;
import reactive.ValueRelay;
import io.reactivex.Observable;
import androidx.core.content.ContextCompat;
import kotlin.Pair;
import java.util.ArrayList;
import java.util.List;

public class NewspaperViewNavigationPanel extends LinearLayout {

    /**
     * Fixed travel distance used on tablets; phones use the screen width instead, as getMaxWidth
     * shows.
     */
    public static final int navigationPanelWidth = NewspaperView.navigationPanelWidth();

    /**
     * Holds the latest-issues subscription made by loadIssueData; it is cleared on each reload and
     * on detach.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public TextView titleView;
    public View radioButton;
    public View favoriteView;
    /**
     * Filled by setItem with the radio, font, font-size and more views, which setItem then hides
     * as a group.
     */
    public View[] actionViews;
    public View pageViewButton;
    public View textViewButton;
    public View pageViewSelected;
    public View textViewSelected;
    public View fontView;
    public View fontIncreaseView;
    public View fontDecreaseView;
    public View moreView;
    public View bottomView;
    public ImageView pageViewIcon;
    public ImageView textViewIcon;
    public TextView pageViewLabel;
    public TextView textViewLabel;
    /**
     * Resolved once in the constructor for updateTabColors: white marks the selected tab and
     * onSecondary the other one.
     */
    public final int whiteColor;
    public final int onSecondaryColor;
    public MyLibraryItem issue;
    public CalendarView calendarView;
    public SearchView searchView;

    /**
     * At most one panel animation is kept here; every method that moves the panel cancels and
     * clears it first.
     */
    public ObjectAnimator scrollAnimator;
    /**
     * Animation target whose scrollX setter writes this panel's translationX.
     */
    public final MyAnimation scrollTarget = new MyAnimation();
    /**
     * While true, dragBy moves the panel without handing it to animateToEdge afterwards.
     */
    public boolean dragging;
    public boolean autoScrollEnabled;
    /**
     * Starts true, and while it stays true dragBy leaves the panel where it is, so
     * setSlideProgress has no visible effect either.
     */
    public boolean scrollLocked = true;

    /**
     * Set on the first loadIssueData call that has an issue, so the local library dates go into
     * the calendar only once.
     */
    public boolean issueDatesLoaded;

    public NewspaperViewNavigationPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        whiteColor = ContextCompat.getColor(getContext(), R.color.white);
        onSecondaryColor = ContextCompat.getColor(getContext(), R.color.colorOnSecondary);
    }

    public SearchView getSearchView() {
        return searchView;
    }

    public View getMoreView() {
        return moreView;
    }

    public CalendarView getCalendarView() {
        return calendarView;
    }

    private AppConfig getAppConfiguration() {
        return AppComponent3.current().getAppConfiguration();
    }

    @Override
    public final void onDetachedFromWindow() {
        // Disposes the calendar subscription and stops any slide so neither touches the view after
        // detach.
        disposables.clear();

        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        super.onDetachedFromWindow();
    }

    /**
     * Distance between fully open and hidden: the fixed panel width on tablets, the full screen
     * width on phones.
     */
    public int getMaxWidth() {
        if (DeviceUtils.isTablet()) {
            return navigationPanelWidth;
        } else {
            return DeviceUtils.getScreenSize(getContext()).x;
        }
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // On a layout change the bottom spacer is resized to the current navigation bar height;
        // bottomView is set by setItem, so setItem has to run before layout.
        if (changed) {
            bottomView.getLayoutParams().height = DeviceUtils.getNavigationBarHeight(getContext());
        }
        // On phones the hidden position depends on the screen width, so after a layout change a
        // panel that is not fully open is snapped again, without animation, to the hidden edge for
        // the new width.
        if (changed && !DeviceUtils.isTablet() && getTranslationX() != 0) {
            slideToState(0, false);
        }
    }

    public final void loadIssueData(LatestIssuesRepository latestIssues) {
        if (issue == null) {
            return;
        }

        // Until the repository result arrives, the calendar shows the dates of library items with
        // the same cid; this happens only on the first call.
        if (!issueDatesLoaded) {
            issueDatesLoaded = true;

            List<IssueDateInfo> dates = getIssueCatalogDates();
            calendarView.setData(issue.getIssueDate(), dates, "", false);
            calendarView.updateHeader();
        }

        // Drops any earlier subscription so only one stream updates the calendar.
        disposables.clear();

        Service service = AppComponent3.current().getServiceManager().getServiceByName(issue.getServiceName());
        // The service and cid pair keys both the repository state and the first-page load.
        Pair<Service, String> arg = new Pair<>(service, issue.getCid());

        final Observable<Resource<List<Newspaper>>> state = latestIssues.getOrCreateState(arg);
        latestIssues.loadFirstPage(arg, null);
        // Runs on the main thread because of observeOn; errors go to ThrowableLogger and
        // completion is ignored.
        LambdaObserver<Resource<List<Newspaper>>> observer = new LambdaObserver<Resource<List<Newspaper>>>(data -> {
            // Loading states carry no dates yet
            if (!(data instanceof Resource.Loading)) {
                List<Newspaper> newspapers = data.getData();
                List<IssueDateInfo> dates = new ArrayList<>();

                // A null or empty result falls back to the local library dates, so the calendar is
                // not left empty.
                if (newspapers == null || newspapers.size() == 0) {
                    dates = getIssueCatalogDates();
                } else {
                    for (Newspaper item : newspapers) {
                        dates.add(new IssueDateInfo(item));
                    }
                }
                calendarView.setData(issue.getIssueDate(), dates, "", false);
                calendarView.updateHeader();
            }
        }, new ThrowableLogger(), Functions.EMPTY_ACTION, Functions.emptyConsumer());
        state
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer);
        // Tracked so the next loadIssueData call or detach disposes it.
        disposables.add(observer);
    }

    /**
     * Builds one IssueDateInfo per library item that shares the current issue's cid; issue must be
     * set, and the manager's result is cast to ArrayList.
     */
    private List<IssueDateInfo> getIssueCatalogDates() {
        List<IssueDateInfo> archive = new ArrayList<>();
        for (MyLibraryItem item : (ArrayList<MyLibraryItem>) AppComponent3.current().getPressManager().getItemsByCid(issue.getCid())) {
            archive.add(new IssueDateInfo(item.getIssueDate()));
        }
        return archive;
    }

    /**
     * Maps progress 0..1 onto the panel's travel, with 0 hidden and 1 fully open, by giving dragBy
     * the delta that reaches the target. With w = 400 and progress 0.25, pos is -300. A left panel
     * at -400 gets delta 100 and ends at -300; a right panel at tx gets tx - 300, which dragBy
     * subtracts to land at 300.
     */
    public final void setSlideProgress(float progress) {
        progress = Math.max(0, Math.min(1.0f, progress));
        // Made visible before moving so a hidden panel can be brought in.
        setVisibility(VISIBLE);

        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        int w = getMaxWidth();
        float pos = -w + progress * w;
        if (issue.isLocked()) {
            dragBy(getTranslationX() + pos);
        } else {
            dragBy(pos - getTranslationX());
        }

    }

    /**
     * Moves the panel by deltaX within its range: a left panel follows deltaX and a right panel
     * moves opposite to it. For a right panel with w = 400 at 100, deltaX 150 gives min(400,
     * max(0, -50)) = 0, fully open.
     */
    public final void dragBy(float deltaX) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }

        if (scrollLocked) {
            return;
        }

        int w = getMaxWidth();
        setTranslationX((issue.isLocked())
                ? Math.min(w, Math.max(0, getTranslationX() - deltaX))              //right panel 0 .. max width
                : Math.max(-w, Math.min(0, getTranslationX() + deltaX)));           //left panel -max width .. 0
        // Outside an active drag, animateToEdge may send a partly open panel on to its hidden
        // edge.
        if (!dragging) {
            animateToEdge();
        }
    }


    public void setAutoScrollEnabled(boolean enabled) {
        autoScrollEnabled = enabled;
    }

    public void hidePanel() {
        slideToState(200, false);
    }

    /**
     * Targets 0 when opened, otherwise the hidden edge for the issue's side. A positive duration
     * animates with deceleration, while zero or less sets the translation at once, and nothing
     * moves if the panel is already there.
     */
    public void slideToState(final int duration, final boolean opened) {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        int w = getMaxWidth();
        float pos;
        if (opened) {
            pos = 0;
        } else {
            pos = !issue.isLocked() ? -w : w;
        }

        if (getTranslationX() != pos) {
            if (duration > 0) {
                ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(
                    scrollTarget,
                    "scrollX",
                    new float[]{getTranslationX(), pos});
                localObjectAnimator.setDuration(duration).setInterpolator(new DecelerateInterpolator());
                scrollAnimator = localObjectAnimator;
                scrollAnimator.start();
            } else {
                setTranslationX(pos);
            }
        }
        // Closing clears search focus; searchView exists only on tablets, so it can be null.
        if (!opened && searchView != null) {
            searchView.clearFocus();
        }
    }

    /**
     * Called by dragBy after each move outside a drag. With autoScrollEnabled, a panel that is not
     * fully open slides to its hidden edge after a 200 ms delay, over 200 ms; a panel at 0 stays
     * put. The animator is cancelled even when auto scroll is off, so no pending slide outlives a
     * newer move.
     */
    public final void animateToEdge() {
        int finalPos;
        int w = getMaxWidth();
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
        if (!autoScrollEnabled) {
            return;
        }

        // Both sides stop once the panel is fully open at 0. Otherwise the right panel animates to
        // hidden at w and the left panel animates to hidden at -w.
        if (issue.isLocked()) {     //right panel
            if (getTranslationX() == 0) {
                return;
            } else {
                finalPos = w;
            }
        } else {
            if (getTranslationX() == 0) {
                return;
            } else {
                finalPos = -w;
            }
        }

        ObjectAnimator localObjectAnimator = ObjectAnimator.ofFloat(
            scrollTarget,
            "scrollX",
            new float[]{getTranslationX(), (float) finalPos});
        scrollAnimator = localObjectAnimator;
        scrollAnimator
            .setDuration(200)
            .setInterpolator(new DecelerateInterpolator());
        scrollAnimator.setStartDelay(200);
        scrollAnimator.start();
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setIsFavorite(boolean isFavorite) {
        // favoriteView may be an icon or a button, depending on the inflated layout: an icon
        // switches drawable, a button switches label and color, and any other view type is left
        // unchanged.
        if (favoriteView instanceof ImageView) {
            final int icon = isFavorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty;
            ((ImageView) favoriteView).setImageResource(icon);
        } else if (favoriteView instanceof MaterialButton) {
            if (isFavorite) {
                ((MaterialButton) favoriteView).setText(getResources().getString(R.string.following));
                ((MaterialButton) favoriteView).setTextColor(getResources().getColor(R.color.colorOnSecondary));
            } else {
                ((MaterialButton) favoriteView).setText(getResources().getString(R.string.follow));
                ((MaterialButton) favoriteView).setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    /**
     * Each action maps to one view that is shown or removed from layout with GONE; actions not
     * listed are ignored.
     */
    public void setActionVisibility(ToolbarAction action, boolean visible) {
        if (ToolbarAction.Radio.equals(action)) {
            radioButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.Font.equals(action)) {
            fontView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.FontIncrease.equals(action)) {
            fontIncreaseView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.FontDecrease.equals(action)) {
            fontDecreaseView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.More.equals(action)) {
            moreView.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.PageView.equals(action)) {
            pageViewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.TextView.equals(action)) {
            textViewButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (ToolbarAction.Favorites.equals(action)) {
            favoriteView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void updateTabColors(boolean isPageViewMode) {
        if (isPageViewMode) {
            pageViewIcon.setColorFilter(whiteColor);
            textViewIcon.setColorFilter(onSecondaryColor);
            pageViewLabel.setTextColor(whiteColor);
            textViewLabel.setTextColor(onSecondaryColor);
        } else {
            pageViewIcon.setColorFilter(onSecondaryColor);
            textViewIcon.setColorFilter(whiteColor);
            pageViewLabel.setTextColor(onSecondaryColor);
            textViewLabel.setTextColor(whiteColor);
        }
        // INVISIBLE keeps the unselected indicator's space, so switching tabs does not change the
        // layout.
        pageViewSelected.setVisibility(isPageViewMode ? VISIBLE : INVISIBLE);
        textViewSelected.setVisibility(!isPageViewMode ? VISIBLE : INVISIBLE);
    }

    /**
     * Inflates the panel layout into this view and binds it for the item. The status-bar spacer
     * shows only on tablets outside full screen. Search and the back button exist only on tablets,
     * where the back button is the right-side one for a locked issue; phones use a clickable phone
     * title instead.
     */
    public void setItem(MyLibraryItem item) {
        issue = item;

        LayoutInflater.from(getContext()).inflate(R.layout.newspaper_view_navigation_panel, this);

        bottomView = findViewById(R.id.bottomView);
        View statusDummy = findViewById(R.id.statusDummy);
        statusDummy.getLayoutParams().height = DeviceUtils.getStatusBarHeight(getContext());
        statusDummy.setVisibility(!DeviceUtils.isTablet() || AppComponent3.current().getUserSettings().getFullScreen() ? View.GONE : View.VISIBLE);
        findViewById(R.id.topTablet).setVisibility(!DeviceUtils.isTablet() ? View.GONE : View.VISIBLE);
        if (DeviceUtils.isTablet()) {
            ImageView icRightBack = findViewById(item.isLocked() ? R.id.backRight : R.id.back);
            icRightBack.setOnClickListener(new ClickActionListener(0, this));
        }

        if (DeviceUtils.isTablet()) {
            searchView = findViewById(R.id.search);
            searchView.inflateView();
        }

        calendarView = findViewById(R.id.calendarView);

        if (DeviceUtils.isTablet()) {
            titleView = findViewById(R.id.txtTitle);
            titleView.setVisibility(VISIBLE);
        } else {
            titleView = findViewById(R.id.txtTitlePhone);
            View titlePhone = findViewById(R.id.titlePhone);
            titlePhone.setVisibility(VISIBLE);
            titlePhone.setOnClickListener(new TitleClickListener(0, this));
        }

        radioButton = findViewById(R.id.radio);
        radioButton.setOnClickListener(new ClickDispatcher(1, this));
        favoriteView = findViewById(R.id.favorite);

        fontView = findViewById(R.id.font);
        fontView.setOnClickListener(new NavigationClickDispatcher(1, this));

        fontIncreaseView = findViewById(R.id.font_increase);
        fontIncreaseView.setOnClickListener(new NavigationClickListener(1, this));

        fontDecreaseView = findViewById(R.id.font_decrease);
        fontDecreaseView.setOnClickListener(new NavigationPanelFontClickListener(1, this));

        moreView = findViewById(R.id.more);
        moreView.setOnClickListener(new NavigationPanelMoreClickListener(1, this));

        actionViews = new View[] {radioButton, fontView, fontDecreaseView, fontIncreaseView, moreView};

        pageViewButton = findViewById(R.id.page_view_button);
        textViewButton = findViewById(R.id.text_view_button);
        textViewButton.setContentDescription(getContext().getString(R.string.text_view_desc));
        pageViewSelected = findViewById(R.id.page_view_selected);
        textViewSelected = findViewById(R.id.text_view_selected);
        pageViewIcon = findViewById(R.id.icPageView);
        textViewIcon = findViewById(R.id.icTextView);
        pageViewLabel = findViewById(R.id.txtPageView);
        textViewLabel = findViewById(R.id.txtTextView);
        View exitView = findViewById(R.id.exit_pr);
        exitView.setVisibility(View.GONE);
        exitView.setOnClickListener(new EventPostClickListener());
        ((TextView) exitView.findViewById(R.id.exit_pr_text)).setText(getAppConfiguration().sdkMode.getExitButtonText());

        // All optional actions start hidden; callers show them through setActionVisibility.
        for (View actionView : actionViews) {
            actionView.setVisibility(View.GONE);
        }
        // Page view starts as the selected tab.
        updateTabColors(true);

        pageViewButton.setOnClickListener(new PageViewClickListener(1, this));

        textViewButton.setOnClickListener(new TextViewClickListener(2, this));
        favoriteView.setOnClickListener(new FavoriteClickListener(0, this));

        setIsFavorite(false);

        bottomView.getLayoutParams().height = DeviceUtils.getNavigationBarHeight(getContext());

        // Parks the panel at the hidden edge for its side, without animation.
        slideToState(0, false);
    }

    /**
     * Publishes the action on the shared ValueRelay for any ToolbarItem listener.
     */
    public static void postActionEvent(ToolbarAction action) {
        ValueRelay.DEFAULT.emit(new ToolbarItem(action));
    }

    // Target of the "scrollX" property animation
    @Keep
    public class MyAnimation {
        /**
         * Private, so only the panel's own scrollTarget creates one.
         */
        private MyAnimation() {}

        public void setScrollX(float x) {
            NewspaperViewNavigationPanel.this.setTranslationX(x);
        }
    }
}
