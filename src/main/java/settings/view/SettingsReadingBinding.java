/*
 * Binds the settings_section_reading layout: inflate builds its view tree, and bind resolves the
 * title, the rows container, seven SettingsItemView rows and the divider by id, throwing before
 * construction if any is missing. The fields then give direct access to those views, and getRoot
 * exposes the LinearLayout root.
 */
package settings.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

/**
 * Binding of layout settings_section_reading, the settings screen's reading section: its title, the container of its
 * rows, the rows and the divider below it.
 */
public final class SettingsReadingBinding implements ViewBinding {
    /**
     * This is the view bind received, cast to LinearLayout, and it is what getRoot returns.
     */
    public final LinearLayout root;
    public final TextView tvTitle;
    public final LinearLayout container;
    public final SettingsItemView itemSmartZoom;
    public final SettingsItemView itemPelriDor;
    public final SettingsItemView itemTts;
    public final SettingsItemView itemSleep;
    public final SettingsItemView itemTranslation;
    public final SettingsItemView itemFullScreenHighlight;
    public final SettingsItemView itemFullScreen;
    public final View divider;

    /**
     * Private, so the only path to an instance is bind, which has already rejected null children.
     */
    private SettingsReadingBinding(
            LinearLayout root,
            TextView tvTitle,
            LinearLayout container,
            SettingsItemView itemSmartZoom,
            SettingsItemView itemPelriDor,
            SettingsItemView itemTts,
            SettingsItemView itemSleep,
            SettingsItemView itemTranslation,
            SettingsItemView itemFullScreenHighlight,
            SettingsItemView itemFullScreen,
            View divider) {
        this.root = root;
        this.tvTitle = tvTitle;
        this.container = container;
        this.itemSmartZoom = itemSmartZoom;
        this.itemPelriDor = itemPelriDor;
        this.itemTts = itemTts;
        this.itemSleep = itemSleep;
        this.itemTranslation = itemTranslation;
        this.itemFullScreenHighlight = itemFullScreenHighlight;
        this.itemFullScreen = itemFullScreen;
        this.divider = divider;
    }

    @Override
    public final View getRoot() {
        return root;
    }

    /**
     * Inflates unattached, using parent only for layout parameters, then calls addView when
     * attachToParent is true; passing true with a null parent throws NullPointerException.
     */
    public static SettingsReadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.settings_section_reading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after any attach, so the returned fields point into the view that is now a
        // child of parent.
        return bind(root);
    }

    public static SettingsReadingBinding bind(View root) {
        // Each lookup searches the views under root; the typed assignment throws
        // ClassCastException when the id belongs to a view of another class.
        TextView tvTitle = ViewBindings.findChildViewById(root, R.id.tv_title);
        LinearLayout container = ViewBindings.findChildViewById(root, R.id.container);
        SettingsItemView itemSmartZoom = ViewBindings.findChildViewById(root, R.id.item_smart_zoom);
        SettingsItemView itemPelriDor = ViewBindings.findChildViewById(root, R.id.item_pelri_dor);
        SettingsItemView itemTts = ViewBindings.findChildViewById(root, R.id.item_tts);
        SettingsItemView itemSleep = ViewBindings.findChildViewById(root, R.id.item_sleep);
        SettingsItemView itemTranslation = ViewBindings.findChildViewById(root, R.id.item_translation);
        SettingsItemView itemFullScreenHighlight = ViewBindings.findChildViewById(root, R.id.item_full_screen_highlight);
        SettingsItemView itemFullScreen = ViewBindings.findChildViewById(root, R.id.item_full_screen);
        View divider = ViewBindings.findChildViewById(root, R.id.divider);
        // All ten results are tested together after every lookup, so the exception cannot say
        // which id was absent; its message names the layout only.
        if (tvTitle == null || container == null || itemSmartZoom == null || itemPelriDor == null || itemTts == null || itemSleep == null || itemTranslation == null || itemFullScreenHighlight == null || itemFullScreen == null || divider == null) {
            throw new NullPointerException("Missing required view in settings_section_reading");
        }
        // A layout root other than LinearLayout throws ClassCastException here, after the child
        // checks have passed.
        return new SettingsReadingBinding((LinearLayout) root, tvTitle, container, itemSmartZoom, itemPelriDor, itemTts, itemSleep, itemTranslation, itemFullScreenHighlight, itemFullScreen, divider);
    }
}
