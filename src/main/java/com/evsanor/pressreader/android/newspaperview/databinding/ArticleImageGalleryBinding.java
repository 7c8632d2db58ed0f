/*
 * Turns a view inflated from the article_image_gallery layout into a holder of its children, so
 * callers read fields instead of searching by id. Both inflate and bind end in the private
 * constructor, which looks up each child once.
 */
package com.evsanor.pressreader.android.newspaperview.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.evsanor.nationalpost.android.R;

/**
 * View binding of layout article_image_gallery: the image pager and its playback controls.
 */
public final class ArticleImageGalleryBinding implements ViewBinding {
    public final View rootView;
    public final ViewPager articleGallery;
    public final View playbackControlBar;
    public final ImageView playbackControlPrev;
    public final ImageView playbackControlPlay;
    public final ImageView playbackControlNext;
    public final View dialogBackground;
    public final View ivClose;

    /**
     * Each child is looked up once, here. findViewById returns null for an id the root lacks, so a
     * root from another layout leaves those fields null.
     */
    private ArticleImageGalleryBinding(View rootView) {
        this.rootView = rootView;
        this.articleGallery = rootView.findViewById(R.id.article_gallery);
        this.playbackControlBar = rootView.findViewById(R.id.playback_control_bar);
        this.playbackControlPrev = rootView.findViewById(R.id.playback_control_prev);
        this.playbackControlPlay = rootView.findViewById(R.id.playback_control_play);
        this.playbackControlNext = rootView.findViewById(R.id.playback_control_next);
        this.dialogBackground = rootView.findViewById(R.id.dialog_background);
        this.ivClose = rootView.findViewById(R.id.iv_close);
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ArticleImageGalleryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root takes the parent's layout params but is not attached yet. It is added just
        // below only on request, and then parent must be non-null.
        View root = inflater.inflate(R.layout.article_image_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Wraps a root that already exists, for example one inflated elsewhere, without inflating
     * again.
     */
    public static ArticleImageGalleryBinding bind(View rootView) {
        return new ArticleImageGalleryBinding(rootView);
    }
}
