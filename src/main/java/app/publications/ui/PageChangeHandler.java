/*
 * Page change listener for the publication details pager that reports screen events when certain
 * pages are selected. It looks up the selected page's type in the adapter's pageTypes list.
 * Editions and supplements pages report a screen opened, the issue date page reports a screen
 * started, and other page types report nothing. Scroll callbacks do nothing.
 */
package app.publications.ui;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.di.AppComponent3;

import app.publications.search.PublicationDetailsPagerAdapter;
import app.publications.search.PublicationDetailsPagerAdapter.PagerItemType;

import androidx.viewpager.widget.PagerAdapter;

public final class PageChangeHandler implements ViewPager.OnPageChangeListener {
    public final PublicationDetailsFragment fragment;

    public PageChangeHandler(PublicationDetailsFragment publicationDetailsFragment) {
        this.fragment = publicationDetailsFragment;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int newPage) {
        PublicationDetailsFragment publicationDetailsFragment = this.fragment;
        // Every lookup step tolerates a null: no pager, an adapter of another type or no pageTypes
        // list all lead to no event.
        PagerAdapter adapter = publicationDetailsFragment.getViewPager() != null ? publicationDetailsFragment.getViewPager().getAdapter() : null;
        PublicationDetailsPagerAdapter pagerAdapter = adapter instanceof PublicationDetailsPagerAdapter ? (PublicationDetailsPagerAdapter) adapter : null;
        // newPage must be a valid index into pageTypes; List.get throws when it is out of range.
        PagerItemType pagerItemType = (pagerAdapter == null || pagerAdapter.pageTypes == null) ? null : pagerAdapter.pageTypes.get(newPage);
        if (pagerItemType != null) {
            switch (pagerItemType) {
                case EditionsView:
                case SupplementsView:
                    FragmentActivity activity2 = this.fragment.getActivity();
                    // A fragment that is no longer attached has no activity, so the event is
                    // skipped.
                    if (activity2 != null) {
                        AppComponent3.current().getEventStorage().onScreenOpened(activity2);
                        return;
                    }
                    return;
                case IssueDate:
                    FragmentActivity activity = this.fragment.getActivity();
                    if (activity != null) {
                        AppComponent3.current().getEventStorage().onScreenStarted(activity);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
