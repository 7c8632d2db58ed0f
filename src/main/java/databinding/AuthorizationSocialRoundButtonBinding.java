/*
 * Inflates or attaches the authorization_social_round_button layout and keeps its oval button and
 * label as public final fields. Inflation goes detached first and then through bind, whose lookups
 * require both views, so the binding is never built with either one null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;

/**
 * View binding of a round sign-in provider button (authorization_social_round_button): the oval
 * button with the provider's icon and its name below.
 */
public final class AuthorizationSocialRoundButtonBinding implements ViewBinding {
    public final LinearLayout root;
    public final OvalButton authorizationSocialRoundButtonOvalButton;
    public final TextView authorizationSocialRoundButtonText;

    private AuthorizationSocialRoundButtonBinding(LinearLayout root, OvalButton ovalButton, TextView text) {
        this.root = root;
        this.authorizationSocialRoundButtonOvalButton = ovalButton;
        this.authorizationSocialRoundButtonText = text;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static AuthorizationSocialRoundButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against the parent without attaching, so the root still gets its layout params;
        // attachToParent true then adds it and needs a non-null parent.
        View view = inflater.inflate(R.layout.authorization_social_round_button, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    public static AuthorizationSocialRoundButtonBinding bind(View view) {
        OvalButton ovalButton = ViewBindings.findChildViewById(view, R.id.authorization_social_round_button_oval_button);
        TextView text = ViewBindings.findChildViewById(view, R.id.authorization_social_round_button_text);
        // Either view missing ends binding with a NullPointerException that names the layout
        // rather than the id.
        if (ovalButton == null || text == null) {
            throw new NullPointerException("Missing required view in authorization_social_round_button");
        }
        // The root must be a LinearLayout; a different root class throws ClassCastException here.
        return new AuthorizationSocialRoundButtonBinding((LinearLayout) view, ovalButton, text);
    }
}
