package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * Binding of the hotspot sponsor logo (layout view_hot_zone_logo): the "brought to you by" line
 * and the sponsor's name, under a linear layout root. The view looks its children up itself.
 */
public final class ViewMiroVikLogoBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView broughtToYouBy;
    public final TextView sponsorName;

    public ViewMiroVikLogoBinding(LinearLayout rootView, TextView broughtToYouBy, TextView sponsorName) {
        this.rootView = rootView;
        this.broughtToYouBy = broughtToYouBy;
        this.sponsorName = sponsorName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
