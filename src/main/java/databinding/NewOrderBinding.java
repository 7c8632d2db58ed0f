/*
 * Binds the views of the new_order layout in one pass. The constructor looks up each child by id:
 * thirteen of them go through required, which throws when the view is absent, and the rest are
 * looked up directly and stay null in layout variants without them. Both inflate overloads inflate
 * detached, attach only on request, then call bind, so a binding exists only once every required
 * view is found. Callers must null-check the @Nullable fields, because which ones are present
 * depends on the layout variant the resources resolved.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.core.dalravan.presentation.DalraVanBannerView;
import com.evsanor.pressreader.android.oem.publications.thumbnail.view.OrderThumbnailView;
import com.evsanor.pressreader.android.view.IssuesRemaining;
import com.evsanor.pressreader.android.view.LogoLoaderLayout;
import com.evsanor.pressreader.android.view.OrderMiroVikLogo;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of the order screen's layout (new_order), which OrderFragment inflates and the
 * order screen's collectors and listeners read. The views a layout variant may lack (the phone
 * app bar, the tablet gesture overlay, the large-landscape scroll view...) are null there.
 */
public final class NewOrderBinding implements ViewBinding {
    /**
     * Backs getRoot and stays private; orderRoot below exposes the very same view object publicly.
     */
    private final View rootView;
    public final View orderRoot;
    public final OrderThumbnailView orderThumbnail;
    public final OrderMiroVikLogo orderMiroVikLogo;
    public final Toolbar toolbar;
    public final TextView toolbarMasthead;
    public final MaterialButton orderscreenFollowButton;
    public final TextView tvBalance;
    public final LinearLayout orderContent;
    public final LinearLayout orderSupplementContainer;
    public final TextView orderRemainingIssues;
    public final IssuesRemaining issuesRemaining;
    public final View header;
    public final TextView headerTitle;
    public final ImageView mastheadImage;
    @Nullable public final AppBarLayout orderAppbar;
    @Nullable public final View thumbnailTitleLayout;
    @Nullable public final View orderGestureOverlayView;
    @Nullable public final View orderRootScrollViewLargeLand;
    @Nullable public final ImageButton toolbarListen;
    @Nullable public final LogoLoaderLayout logoLoader;
    @Nullable public final FrameLayout thumbnailContainer;
    @Nullable public final DalraVanBannerView orderDalraVanBanner;
    @Nullable public final ImageButton orderRadioButton;
    @Nullable public final View orderImageTitleLayout;
    @Nullable public final TextView orderCountryRegion;
    @Nullable public final View orderSupplementDivider;
    @Nullable public final FrameLayout mastheadContainer;
    @Nullable public final View mastheadHeader;
    /** The scrolling header and footer of the tablet layout; a new newspaper shows from their top. */
    @Nullable public final View scrollHeader;
    @Nullable public final View scrollFooter;

    private NewOrderBinding(View rootView) {
        this.rootView = rootView;
        orderRoot = rootView;
        // The required lookups run first, so construction aborts at the first missing id and no
        // half-built binding escapes.
        orderThumbnail = required(rootView, R.id.order_thumbnail);
        orderMiroVikLogo = required(rootView, R.id.order_miro_vik_logo);
        toolbar = required(rootView, R.id.toolbar);
        toolbarMasthead = required(rootView, R.id.toolbar_masthead);
        orderscreenFollowButton = required(rootView, R.id.orderscreen_follow_button);
        tvBalance = required(rootView, R.id.tv_balance);
        orderContent = required(rootView, R.id.order_content);
        orderSupplementContainer = required(rootView, R.id.order_supplement_container);
        orderRemainingIssues = required(rootView, R.id.order_remaining_issues);
        issuesRemaining = required(rootView, R.id.issues_remaining);
        header = required(rootView, R.id.header);
        headerTitle = required(rootView, R.id.header_title);
        mastheadImage = required(rootView, R.id.masthead_image);
        // From here on, an absent id just leaves the field null instead of throwing.
        orderAppbar = ViewBindings.findChildViewById(rootView, R.id.order_appbar);
        thumbnailTitleLayout = ViewBindings.findChildViewById(rootView, R.id.thumbnail_title_layout);
        orderGestureOverlayView = ViewBindings.findChildViewById(rootView, R.id.order_gesture_overlay_view);
        orderRootScrollViewLargeLand = ViewBindings.findChildViewById(rootView, R.id.order_root_scroll_view_large_land);
        toolbarListen = ViewBindings.findChildViewById(rootView, R.id.toolbar_listen);
        logoLoader = ViewBindings.findChildViewById(rootView, R.id.logo_loader);
        thumbnailContainer = ViewBindings.findChildViewById(rootView, R.id.thumbnail_container);
        orderDalraVanBanner = ViewBindings.findChildViewById(rootView, R.id.order_dalra_van_banner);
        orderRadioButton = ViewBindings.findChildViewById(rootView, R.id.order_radio_button);
        orderImageTitleLayout = ViewBindings.findChildViewById(rootView, R.id.order_image_title_layout);
        orderCountryRegion = ViewBindings.findChildViewById(rootView, R.id.order_country_region);
        orderSupplementDivider = ViewBindings.findChildViewById(rootView, R.id.order_supplement_divider);
        mastheadContainer = ViewBindings.findChildViewById(rootView, R.id.masthead_container);
        mastheadHeader = ViewBindings.findChildViewById(rootView, R.id.masthead_header);
        scrollHeader = ViewBindings.findChildViewById(rootView, R.id.scroll_header);
        scrollFooter = ViewBindings.findChildViewById(rootView, R.id.scroll_footer);
    }

    /**
     * T is inferred from the field being assigned and the cast is unchecked here, so a view of the
     * wrong class fails with ClassCastException at the constructor's assignment, not in this
     * method.
     */
    private static <T extends View> T required(View root, int id) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            // The message names the missing view by its full resource name (package:id/entry
            // form), resolved from the root's resources only on this failing path.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * With no parent, the layout's own width and height attributes have nothing to build params
     * from, so whoever adds the view later must supply them.
     */
    public static NewOrderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, because the root is added to it with
     * addView.
     */
    public static NewOrderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only builds the root's layout params here; attaching is done separately
        // below.
        View root = inflater.inflate(R.layout.new_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * All lookups and the required-view checks happen in the constructor, so bind takes any View
     * as root without a cast, unlike the other bindings.
     */
    public static NewOrderBinding bind(View root) {
        return new NewOrderBinding(root);
    }
}
