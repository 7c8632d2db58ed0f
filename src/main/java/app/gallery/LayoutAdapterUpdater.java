/*
 * Waits for a global layout pass of the gallery binding. It then stores the gallery's measured
 * width in the fragment's pageIndex field and installs a pager adapter built from the fragment's
 * resource ids.
 */
package app.gallery;

import android.view.ViewTreeObserver;

import java.util.ArrayList;

import com.evsanor.pressreader.android.newspaperview.databinding.ArticleImageGalleryBinding;

public final class LayoutAdapterUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ArticleImageGalleryBinding layoutHost;
    public final GalleryFragment adapterHolder;

    public LayoutAdapterUpdater(ArticleImageGalleryBinding layout, GalleryFragment fragment) {
        this.layoutHost = layout;
        this.adapterHolder = fragment;
    }

    @Override
    public final void onGlobalLayout() {
        ArticleImageGalleryBinding layout = this.layoutHost;
        // Removing itself first makes this a one-shot listener; without it every later layout pass
        // would build and set a new adapter.
        layout.getRoot().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        int width = layout.articleGallery.getWidth();
        GalleryFragment fragment = this.adapterHolder;
        fragment.pageIndex = width;
        ArrayList resourceIds = fragment.getResourceIds();
        // With null resource ids no adapter is set, and pageCount keeps its previous value.
        if (resourceIds != null) {
            fragment.pageCount = resourceIds.size();
            ArticleImageGalleryBinding binding = fragment.getBinding();
            GalleryFragment.GalleryAdapter pagerAdapter = fragment.new GalleryAdapter(resourceIds);
            binding.articleGallery.setAdapter(pagerAdapter);
        }
    }
}
