/*
 * View binding over two SwipeRefreshLayoutEx views; getRoot returns the first one passed in, while
 * the second is reachable only through the pullLayout field.
 */
package views;

import android.view.View;

import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx;

public final class SwipeRefreshHolder implements androidx.viewbinding.ViewBinding {
    public final SwipeRefreshLayoutEx refreshLayout;
    public final SwipeRefreshLayoutEx pullLayout;

    public SwipeRefreshHolder(SwipeRefreshLayoutEx refreshLayout, SwipeRefreshLayoutEx pullLayout) {
        this.refreshLayout = refreshLayout;
        this.pullLayout = pullLayout;
    }

    @Override
    public final View getRoot() {
        return refreshLayout;
    }
}
