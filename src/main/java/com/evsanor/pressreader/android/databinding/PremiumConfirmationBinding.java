/*
 * Binds the premium confirmation layout, so its screen fills the cover image, the three text lines
 * and the two actions through fields. inflate, in either form, inflates unattached and passes the
 * root to bind. bind finds all seven views by id, fails if any is missing and builds the binding
 * around the root as a LinearLayout.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * View binding of the premium confirmation's layout (premium_confirmation): the cover card and
 * its image, the title, subtitle and warning, the action button and the not-now link.
 */
public final class PremiumConfirmationBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final CardView cvImageContainer;
    public final ImageView ivOrder;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvSubtitleWarning;
    public final Button btnAction;
    public final TextView tvNotNowButton;

    private PremiumConfirmationBinding(LinearLayout rootView, CardView cvImageContainer, ImageView ivOrder, TextView tvTitle,
                                       TextView tvSubtitle, TextView tvSubtitleWarning, Button btnAction, TextView tvNotNowButton) {
        this.rootView = rootView;
        this.cvImageContainer = cvImageContainer;
        this.ivOrder = ivOrder;
        this.tvTitle = tvTitle;
        this.tvSubtitle = tvSubtitle;
        this.tvSubtitleWarning = tvSubtitleWarning;
        this.btnAction = btnAction;
        this.tvNotNowButton = tvNotNowButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The parentless form: with a null parent, the root's layout_ attributes are not turned into
     * layout params.
     */
    public static PremiumConfirmationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done here rather than by the inflater, so the returned view stays the layout's
     * root, which bind casts.
     */
    public static PremiumConfirmationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.premium_confirmation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static PremiumConfirmationBinding bind(View root) {
        // Each lookup searches the root's children and their subtrees, so nested views are found
        // as well as direct children. The root itself is never matched.
        CardView cvImageContainer = ViewBindings.findChildViewById(root, R.id.cv_image_container);
        ImageView ivOrder = ViewBindings.findChildViewById(root, R.id.iv_order);
        TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title);
        TextView tvSubtitle = ViewBindings.findChildViewById(root, R.id.tv_subtitle);
        TextView tvSubtitleWarning = ViewBindings.findChildViewById(root, R.id.tv_subtitle_warning);
        Button btnAction = ViewBindings.findChildViewById(root, R.id.btn_action);
        TextView tvNotNowButton = ViewBindings.findChildViewById(root, R.id.tv_not_now_button);
        // All seven views are required, including the warning line and the not-now link, so a
        // layout that lacks either one cannot be bound.
        if (cvImageContainer == null || ivOrder == null || tvTitle == null || tvSubtitle == null
                || tvSubtitleWarning == null || btnAction == null || tvNotNowButton == null) {
            throw new NullPointerException("Missing required view in premium_confirmation");
        }
        return new PremiumConfirmationBinding((LinearLayout) root, cvImageContainer, ivOrder, tvTitle, tvSubtitle,
                tvSubtitleWarning, btnAction, tvNotNowButton);
    }
}
