/*
 * Gives the about screen typed handles to its toolbar, logos, version text and link rows. Each
 * inflate overload builds the layout and passes its root to bind, which finds every child by id
 * and hands them to the private constructor, so every instance comes from bind with no null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * View binding of the about screen's layout (fragment_about).
 */
public final class FragmentAboutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ImageView ivLogo1;
    public final ImageView logo2;
    public final TextView tvVersion;
    public final LinearLayout llButtonFacebook;
    public final LinearLayout llButtonTwitter;
    public final LinearLayout llButtonInstagram;
    public final LinearLayout llButtonYoutube;
    public final LinearLayout llButtonOnlineView;
    public final LinearLayout buttonOnlineView;
    public final TextView buttonOnlineViewText;
    public final LinearLayout llButtonPrivacyPolicy;
    public final LinearLayout llButtonLegal;

    /**
     * Private, so a binding exists only once bind has found all thirteen child views.
     */
    private FragmentAboutBinding(LinearLayout rootView, Toolbar toolbar, ImageView ivLogo1, ImageView logo2,
                                 TextView tvVersion, LinearLayout llButtonFacebook, LinearLayout llButtonTwitter,
                                 LinearLayout llButtonInstagram, LinearLayout llButtonYoutube,
                                 LinearLayout llButtonOnlineView, LinearLayout buttonOnlineView,
                                 TextView buttonOnlineViewText, LinearLayout llButtonPrivacyPolicy,
                                 LinearLayout llButtonLegal) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.ivLogo1 = ivLogo1;
        this.logo2 = logo2;
        this.tvVersion = tvVersion;
        this.llButtonFacebook = llButtonFacebook;
        this.llButtonTwitter = llButtonTwitter;
        this.llButtonInstagram = llButtonInstagram;
        this.llButtonYoutube = llButtonYoutube;
        this.llButtonOnlineView = llButtonOnlineView;
        this.buttonOnlineView = buttonOnlineView;
        this.buttonOnlineViewText = buttonOnlineViewText;
        this.llButtonPrivacyPolicy = llButtonPrivacyPolicy;
        this.llButtonLegal = llButtonLegal;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent the root stays unattached and its layout parameters are not resolved against
     * a container.
     */
    public static FragmentAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and adding the view afterwards keeps root the layout's own root,
        // which bind needs; inflating with attach true would return the parent instead. With
        // attachToParent true, a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated fragment_about; a view missing from the layout fails here. */
    public static FragmentAboutBinding bind(View root) {
        // The cast throws if the layout's root is not a LinearLayout. Lookups run left to right,
        // so the first missing id in this order is the one reported, and a view of the wrong class
        // under an id fails its cast here.
        return new FragmentAboutBinding((LinearLayout) root,
                require(root, R.id.toolbar, "toolbar"),
                require(root, R.id.iv_logo1, "ivLogo1"),
                require(root, R.id.logo2, "logo2"),
                require(root, R.id.tv_version, "tvVersion"),
                require(root, R.id.ll_button_facebook, "llButtonFacebook"),
                require(root, R.id.ll_button_twitter, "llButtonTwitter"),
                require(root, R.id.ll_button_instagram, "llButtonInstagram"),
                require(root, R.id.ll_button_youtube, "llButtonYoutube"),
                require(root, R.id.ll_button_online_view, "llButtonOnlineView"),
                require(root, R.id.button_online_view, "buttonOnlineView"),
                require(root, R.id.button_online_view_text, "buttonOnlineViewText"),
                require(root, R.id.ll_button_privacy_policy, "llButtonPrivacyPolicy"),
                require(root, R.id.ll_button_legal, "llButtonLegal"));
    }

    /**
     * Searches root's descendants for id and names the binding field in the error, e.g. a layout
     * without ll_button_legal fails with "Missing required view with ID: llButtonLegal".
     */
    private static <T extends View> T require(View root, int id, String name) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
