/*
 * Click listener whose mode chooses the action. Mode 0 treats the target as a navigation panel and
 * calls onBackPressed on the activity found from its context. Any other mode treats the target as
 * a page slider adapter.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

import app.context.NavigationRouter;
import app.pageslider.thumbs.PageSliderAdapter;

public final class NavigationClickListener2 implements View.OnClickListener {
    public final Object target;
    public final int mode;

    public NavigationClickListener2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                NewspaperViewNavigationPanel panel = (NewspaperViewNavigationPanel) this.target;
                NavigationRouter.RouterLookup.getActivity(panel.getContext()).onBackPressed();
                return;
            default:
                ((PageSliderAdapter) this.target).onPageClicked((PageSliderPageView) view);
                return;
        }
    }
}
