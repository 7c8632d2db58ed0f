package app.gallery;

import android.view.ViewTreeObserver;

import java.util.ArrayList;

import layout.LayoutHost;

/**
 * Sizes the gallery once the pager has been laid out and installs its adapter.
 */
public final class LayoutAdapterUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    public final LayoutHost layoutHost;
    public final GalleryFragment adapterHolder;

    public LayoutAdapterUpdater(LayoutHost layout, GalleryFragment fragment) {
        this.layoutHost = layout;
        this.adapterHolder = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        LayoutHost layout = this.layoutHost;
        // Removed first so the work runs only once, on the first layout pass.
        layout.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = layout.pager.getWidth();
        GalleryFragment fragment = this.adapterHolder;
        // The pager width is stored in pageIndex before the adapter is built.
        fragment.pageIndex = width;
        ArrayList resourceIds = (ArrayList) fragment.resourceIds.getValue();
        // With no resource ids yet, the adapter is left unset.
        if (resourceIds != null) {
            fragment.pageCount = resourceIds.size();
            LayoutHost binding = (LayoutHost) fragment.getBinding();
            GalleryFragment.GalleryAdapter pagerAdapter = fragment.new GalleryAdapter(resourceIds);
            binding.pager.setAdapter(pagerAdapter);
        }
    }
}
