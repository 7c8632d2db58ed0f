/*
 * Drives the newspaper view's tips, in particular the highlight tip that points at the largest
 * highlight rectangle on the current pages. canShowTip turns tips down when they are disabled in
 * app configuration, when the router fragment has child fragments or when the page slider is
 * paused, and otherwise defers to the base class. updateTipHighlight stores the chosen rectangle
 * in the view's shared pageRect field and removes the highlight key from the tip list whenever the
 * tip cannot be shown. setTipVisibility then shows or hides the highlight view depending on
 * whether that key is still present.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.RouterFragment;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.newspaperview.PageContent;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import app.di.AppComponent3;
import app.settings3.SettingsStore;
import app.ui.search.ContentCallback;
import app.article2.IssueLayout;
import dimens.DeviceUtils;

import java.util.ArrayList;

public final class NewspaperTooltip extends ContentCallback {
    public final NewspaperView view;

    public NewspaperTooltip(NewspaperView view, Activity activity, View anchor) {
        super(activity, anchor);
        this.view = view;
    }

    @Override
    public final boolean canShowTip() {
        if (!AppComponent3.current().getAppConfiguration().tips.enabled) {
            return false;
        }
        NewspaperView view = this.view;
        RouterFragment routerFragment = view.routerFragment;
        if (routerFragment != null && routerFragment.hasChildFragments()) {
            // Don't show the tips on top of another fragment
            return false;
        }
        if (view.pageSlider.controller.paused) {
            // Don't show the tips while the page slider is paused
            return false;
        }
        return super.canShowTip();
    }

    @Override
    public final void setTipVisibility(View view, ArrayList tip) {
        ToolTipView tipHighlight = this.tipsView.findViewById(R.id.tipsHighlight);
        // Visibility follows only whether the list still contains the highlight key.
        tipHighlight.setVisibility(tip.contains("newspaper_view_highlight_invisibility") ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void updateTipHighlight(ArrayList tip) {
        NewspaperView view = this.view;
        // Resetting pageRect first keeps a rectangle from an earlier call from being reused; the
        // later checks read null as nothing to anchor to.
        view.pageRect = null;
        String[] tipArray = {"newspaper_view_highlight_invisibility"};
        SettingsStore settings = view.userSettings;
        // addUnseenTips receives the list before the highlight key may be removed further down.
        settings.addUnseenTips(tip, tipArray);
        if (tip.contains("newspaper_view_highlight_invisibility")) {
            // find out the biggest visible article
            IssueLayout articleRegions = view.issue.articleRegions;
            // The search runs only when the issue has article regions with articles and a current
            // render view exists; null page contents are skipped.
            if (articleRegions != null && articleRegions.hasArticlesLegacy()) {
                BaseRenderView renderView = view.getCurrentRenderView();
                if (renderView != null) {
                    renderView.invalidate();
                    for (PageContent pageContent : renderView.getDisplayBox().getPageContents()) {
                        if (pageContent == null) {
                            continue;
                        }
                        for (RectF rect : pageContent.highlightStyle) {
                            // (pageRect == null || pageRect.area < rect.area)
                            if (view.pageRect == null || (view.pageRect.width() * view.pageRect.height()) < (rect.width() * rect.height())) {
                                view.pageRect = rect;
                            }
                        }
                    }
                }
            }
        }
        // Removes the highlight key when no rectangle was found or the issue lacks article regions
        // with articles, so the rest of the method and setTipVisibility treat the tip as
        // unavailable.
        if (view.pageRect == null || view.issue == null || view.issue.articleRegions == null || !view.issue.articleRegions.hasArticlesLegacy()) {
            tip.remove("newspaper_view_highlight_invisibility");
        }

        if (tip.contains("newspaper_view_highlight_invisibility")) {
            // set up the highlight tip
            ToolTipView tipHighlight = this.tipsView.findViewById(R.id.tipsHighlight);
            tipHighlight.getTextView().setMaxWidth(DeviceUtils.dpToPx(300));
            tipHighlight.getTextView().setText(view.getString(R.string.tips_newspaperview_highlight) + "\n" + view.getString(R.string.tips_newspaperview_long_tap));
            // The top edge sits at the material action bar height minus 5 dp; with density 2 and a
            // 112 px bar that is 112 - 10 = 102 px.
            int top = (int) (view.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - DeviceUtils.density * 5.0F);
            Rect container = new Rect(0, top, view.windowContainer.getWidth(), view.windowContainer.getHeight());
            // With single-tap zoom the bottom edge is raised by 25 dp, that is 50 px at density 2.
            if (settings.isSingleTapZoom()) {
                container.bottom = (int) (container.bottom - DeviceUtils.density * 25.0F);
            }
            ArrayList conflicts = new ArrayList();
            if (view.pageRect != null) {
                Rect anchor = new Rect((int) view.pageRect.left, (int) view.pageRect.top, (int) view.pageRect.right, (int) view.pageRect.bottom);
                // Every TipPosition value is offered as a placement around the article rectangle
                // inside the container, and the conflicts list is passed empty.
                tipHighlight.show(conflicts, anchor, container, ToolTipView.TipPosition.values());
            }
            // If the tip view did not become visible, the key is removed so the list no longer
            // reports the highlight tip.
            if (tipHighlight.getVisibility() != View.VISIBLE) {
                tip.remove("newspaper_view_highlight_invisibility");
            }
        }
    }
}
