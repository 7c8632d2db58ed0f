/*
 * Runnable acting on a ViewGroup chosen by kind. Kind 0 gives focus to a WebView. Any other kind
 * scrolls a PagesView to its first pending page, and does nothing when pendingPages is null or
 * empty.
 */
package com.braze.ui.inappmessage.views;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.evsanor.pressreader.android.view.PagesView;

import java.util.Set;

public final class FocusOrScrollAction implements Runnable {
    public final int kind;

    public final ViewGroup target;

    public FocusOrScrollAction(ViewGroup target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ViewGroup target = this.target;
        switch (kind) {
            case 0:
                ((WebView) target).requestFocus();
                return;
            default:
                PagesView view = (PagesView) target;
                Set<Integer> set = view.pendingPages;
                if (set != null && set.size() > 0) {
                    // Subtracts one before scrolling, so a pending value of 5 scrolls to index 4.
                    // Which element comes first follows the Set's iteration order.
                    view.scrollToPage(view.pendingPages.iterator().next().intValue() - 1);
                    return;
                }
                return;
        }
    }
}
