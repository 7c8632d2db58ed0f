package app.ui.binding;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

/**
 * The co-branding banner's views (layout view_co_branding_banner_tablet), merged into the parent that
 * holds them, which is the root.
 */
public final class ViewDalraVanBannerTabletBinding implements ViewBinding {
    public final ViewGroup rootView;
    public final AppCompatImageView logoImageView;
    public final TextView mainText;

    public ViewDalraVanBannerTabletBinding(ViewGroup rootView, AppCompatImageView logoImageView, TextView mainText) {
        this.rootView = rootView;
        this.logoImageView = logoImageView;
        this.mainText = mainText;
    }

    @Override
    public ViewGroup getRoot() {
        return this.rootView;
    }
}
