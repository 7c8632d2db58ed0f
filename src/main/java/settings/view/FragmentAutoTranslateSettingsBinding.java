/*
 * Gives the automatic translation settings screen typed references to its views. A binding is made
 * either by inflate, which inflates the layout and passes its root to bind, or by bind directly on
 * a view that is already inflated. bind looks up every child by id and throws a
 * NullPointerException naming the layout if any of them is absent. It then casts the root to
 * LinearLayout, and that root doubles as the settingsAutoTranslateContainer field.
 */
package settings.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * Binding of layout fragment_auto_translate_settings, the automatic translation settings: the two
 * option boxes, the disclaimer, the container of the language pair rows and the toolbar shown when
 * the screen is opened from the translation flow.
 */
public final class FragmentAutoTranslateSettingsBinding implements ViewBinding {
    /**
     * This is the layout's root view, which getRoot returns; bind casts whatever root it is given
     * to LinearLayout, so a root of any other type throws ClassCastException.
     */
    public final LinearLayout settingsAutoTranslateContainer;
    public final Toolbar toolbar;
    public final CheckBox autoTranslateCheckBox;
    public final CheckBox canOfferCheckBox;
    public final TextView canOfferTextView;
    public final TextView disclaimerTextView;
    public final LinearLayout optionsContainer;

    /**
     * The constructor is private, so instances come only from bind, after all six looked-up views
     * have been checked; no field is ever null.
     */
    private FragmentAutoTranslateSettingsBinding(
            LinearLayout settingsAutoTranslateContainer,
            Toolbar toolbar,
            CheckBox autoTranslateCheckBox,
            CheckBox canOfferCheckBox,
            TextView canOfferTextView,
            TextView disclaimerTextView,
            LinearLayout optionsContainer) {
        this.settingsAutoTranslateContainer = settingsAutoTranslateContainer;
        this.toolbar = toolbar;
        this.autoTranslateCheckBox = autoTranslateCheckBox;
        this.canOfferCheckBox = canOfferCheckBox;
        this.canOfferTextView = canOfferTextView;
        this.disclaimerTextView = disclaimerTextView;
        this.optionsContainer = optionsContainer;
    }

    @Override
    public final View getRoot() {
        return settingsAutoTranslateContainer;
    }

    public static FragmentAutoTranslateSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attachToParent false so that the layout's own root comes
        // back rather than parent; attaching is done below. A null parent works only when
        // attachToParent is false, because addView is called on parent otherwise.
        View root = inflater.inflate(R.layout.fragment_auto_translate_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAutoTranslateSettingsBinding bind(View root) {
        // findChildViewById searches the root's descendants by id and returns null for an id the
        // inflated layout lacks.
        Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        CheckBox autoTranslateCheckBox = ViewBindings.findChildViewById(root, R.id.auto_translate_check_box);
        CheckBox canOfferCheckBox = ViewBindings.findChildViewById(root, R.id.can_offer_check_box);
        TextView canOfferTextView = ViewBindings.findChildViewById(root, R.id.can_offer_text_view);
        TextView disclaimerTextView = ViewBindings.findChildViewById(root, R.id.disclaimer_text_view);
        LinearLayout optionsContainer = ViewBindings.findChildViewById(root, R.id.options_container);
        // All lookups run before this single check, so the message names the layout but not which
        // view is missing.
        if (toolbar == null || autoTranslateCheckBox == null || canOfferCheckBox == null || canOfferTextView == null || disclaimerTextView == null || optionsContainer == null) {
            throw new NullPointerException("Missing required view in fragment_auto_translate_settings");
        }
        return new FragmentAutoTranslateSettingsBinding((LinearLayout) root, toolbar, autoTranslateCheckBox, canOfferCheckBox, canOfferTextView, disclaimerTextView, optionsContainer);
    }
}
