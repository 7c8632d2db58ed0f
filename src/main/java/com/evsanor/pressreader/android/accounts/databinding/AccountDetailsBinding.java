/*
 * Holds typed references to the views of the account_details layout, each looked up once when the
 * binding is made. inflate expands the layout and hands its root to bind, which wraps it. The
 * private constructor then looks up every field by ID through find, so a single absent view makes
 * the whole binding fail at once instead of leaving a null field. The root must itself be a
 * LinearLayout, or the cast in bind fails.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsSwitchView;

/**
 * View binding of the account details screen's layout (account_details): the toolbar, the avatar,
 * the info, subscription, products and personal info boxes (each keeps its header as child 0),
 * the email, social, offline, delivery and device rows, sign out and delete account.
 */
public final class AccountDetailsBinding implements ViewBinding {
    /**
     * The layout's top view. It is kept private and returned by getRoot, and every other field is
     * looked up below it.
     */
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final FrameLayout avatarContainer;
    public final ImageView avatarImage;
    public final ImageView avatar;
    public final LinearLayout avatarEditBlock;
    public final Button btnTakePhoto;
    public final LinearLayout infoContainer;
    public final LinearLayout subcriptionContainerHolder;
    public final LinearLayout subcriptionContainer;
    public final LinearLayout productsContainerHolder;
    public final LinearLayout productsContainer;
    public final LinearLayout userInfoContainer;
    public final LinearLayout passwordBlock;
    public final SettingsActionView editProfileButton;
    public final TextView emailConsentHeader;
    public final LinearLayout emailConsentBlock;
    public final SettingsSwitchView newsDigestSwitch;
    public final SettingsSwitchView offersAndPromotionsSwitch;
    public final TextView socialAccountsHeader;
    public final LinearLayout socialAccountsContainer;
    public final LinearLayout offlineBlock;
    public final SettingsSwitchView optOutSwitch;
    public final LinearLayout ixnotorBlock;
    public final SettingsActionView ixnotorActionView;
    public final SettingsActionView deviceManagementActionView;
    public final SettingsActionView signOutBlock;
    public final SettingsActionView deleteAccountBlock;

    /**
     * Every lookup goes through find, so each field is non-null once the constructor returns. The
     * casts assume each ID's view has the declared type, and a mismatch throws ClassCastException.
     */
    private AccountDetailsBinding(LinearLayout root) {
        this.rootView = root;
        this.toolbar = (Toolbar) find(root, R.id.toolbar);
        this.avatarContainer = (FrameLayout) find(root, R.id.avatar_container);
        this.avatarImage = (ImageView) find(root, R.id.avatar_image);
        this.avatar = (ImageView) find(root, R.id.avatar);
        this.avatarEditBlock = (LinearLayout) find(root, R.id.avatar_edit_block);
        this.btnTakePhoto = (Button) find(root, R.id.btn_take_photo);
        this.infoContainer = (LinearLayout) find(root, R.id.info_container);
        this.subcriptionContainerHolder = (LinearLayout) find(root, R.id.subcription_container_holder);
        this.subcriptionContainer = (LinearLayout) find(root, R.id.subcription_container);
        this.productsContainerHolder = (LinearLayout) find(root, R.id.products_container_holder);
        this.productsContainer = (LinearLayout) find(root, R.id.products_container);
        this.userInfoContainer = (LinearLayout) find(root, R.id.user_info_container);
        this.passwordBlock = (LinearLayout) find(root, R.id.password_block);
        this.editProfileButton = (SettingsActionView) find(root, R.id.edit_profile_button);
        this.emailConsentHeader = (TextView) find(root, R.id.email_consent_header);
        this.emailConsentBlock = (LinearLayout) find(root, R.id.email_consent_block);
        this.newsDigestSwitch = (SettingsSwitchView) find(root, R.id.news_digest_switch);
        this.offersAndPromotionsSwitch = (SettingsSwitchView) find(root, R.id.offers_and_promotions_switch);
        this.socialAccountsHeader = (TextView) find(root, R.id.social_accounts_header);
        this.socialAccountsContainer = (LinearLayout) find(root, R.id.social_accounts_container);
        this.offlineBlock = (LinearLayout) find(root, R.id.offline_block);
        this.optOutSwitch = (SettingsSwitchView) find(root, R.id.opt_out_switch);
        this.ixnotorBlock = (LinearLayout) find(root, R.id.ixnotor_block);
        this.ixnotorActionView = (SettingsActionView) find(root, R.id.ixnotor_action_view);
        this.deviceManagementActionView = (SettingsActionView) find(root, R.id.device_management_action_view);
        this.signOutBlock = (SettingsActionView) find(root, R.id.sign_out_block);
        this.deleteAccountBlock = (SettingsActionView) find(root, R.id.delete_account_block);
    }

    /**
     * Searches root's descendants, not root itself, for the ID. A missing view throws a
     * NullPointerException whose message carries the ID's resource name, which shows which view
     * the layout lacks.
     */
    private static View find(View root, int id) {
        View view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is always inflated unattached, and the root is added by hand only when
     * attachToParent is true. Passing parent still lets the root take its layout parameters from
     * it. parent may be null only if attachToParent is false.
     */
    public static AccountDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.account_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any account_details root that is already inflated, for example a fragment's view. A
     * root that is not a LinearLayout throws ClassCastException.
     */
    public static AccountDetailsBinding bind(View root) {
        return new AccountDetailsBinding((LinearLayout) root);
    }
}
