/*
 * Builds the local store toolbar by inflating its layout into itself and wiring its buttons,
 * choosing tablet or phone view IDs through DeviceUtils.isTablet(). setState switches between the
 * root look and a nested look. It toggles the divider line and the back and more buttons, clears
 * the title on root and shifts the title's left margin. The constructor applies the root state
 * once, so a new toolbar starts with no line, no back button, no more button and an empty title.
 */
package com.evsanor.pressreader.android.localstore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.nationalpost.android.R;

import dimens.DeviceUtils;

import app.catalog.view.LocalStoreActionListener;
import app.catalog.view.DownloadActionListener;

public class LocalStoreToolBar extends RelativeLayout {

    /**
     * Mirrors View.VISIBLE so callers can refer to it through this class.
     */
    public static final int VISIBLE = View.VISIBLE;
    public final View toolbarLine;
    public final ImageView backButton;
    public final View moreButton;
    public final ViewGroup titleContainer;
    public final TextView centerTitle;
    public final ImageView editButton;
    public final View titleParent;

    public LocalStoreToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.local_store_toolbar, this);

        toolbarLine = findViewById(R.id.toolbar_line);
        titleContainer = findViewById(R.id.toolbar_title);
        centerTitle = findViewById(R.id.titleCenter);

        // The back and more views come from different IDs on tablets and phones, so the inflated
        // layout must contain the IDs chosen for the current device.
        backButton = findViewById(DeviceUtils.isTablet() ? R.id.toolbar_back_tablet : R.id.toolbar_back);
        moreButton = findViewById(DeviceUtils.isTablet() ? R.id.moreTablet : R.id.morePhoneParent);
        final ImageView homeButton = findViewById(R.id.toolbar_home_tablet);
        editButton = findViewById(R.id.editTablet);
        editButton.setImageResource(R.drawable.i_edit_dark);
        homeButton.setVisibility(DeviceUtils.isTablet() ? View.VISIBLE : View.GONE);

        backButton.setOnClickListener(new LocalStoreActionListener(0, this));
        final ImageView icon = findViewById(R.id.titleCenterIcon);
        icon.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // titleParent must be assigned before the setState call below, because setState reads its
        // layout params.
        titleParent = findViewById(R.id.titleCenterParent);

        setState(true, false);

        if (DeviceUtils.isTablet()) findViewById(R.id.localStoreToolbarRoot).setBackgroundColor(Color.TRANSPARENT);
        findViewById(R.id.backParent).setOnClickListener(new DownloadActionListener(0, this));
    }

    public void setCenterTitle(String title) {
        centerTitle.setText(title);
    }

    public void setEditEnabled(boolean isEnabled) {
        // When enabled the edit icon is tinted white, otherwise it takes the
        // menu_list_item_text_disabled color; SRC_ATOP recolors only the icon's painted pixels.
        final int color = isEnabled ? Color.WHITE : (getResources().getColor(R.color.menu_list_item_text_disabled));
        editButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    public void setState(boolean isRoot, boolean showSubmenuToolbar) {
        // The divider line shows only on tablets when not at root; INVISIBLE keeps its space in
        // the layout.
        toolbarLine.setVisibility(!isRoot && DeviceUtils.isTablet() ? View.VISIBLE : View.INVISIBLE);
        backButton.setVisibility(showSubmenuToolbar ? View.VISIBLE : View.INVISIBLE);
        if (isRoot) {
            titleContainer.removeAllViews();
            centerTitle.setText("");
        }
        // The more button is hidden at root; below, the title's left margin becomes 61dp when the
        // back button shows and 14dp otherwise, leaving room beside the back button.
        moreButton.setVisibility(isRoot ? View.GONE : View.VISIBLE);
        ((MarginLayoutParams)titleParent.getLayoutParams()).leftMargin = DeviceUtils.dpToPx(showSubmenuToolbar ? 61 : 14);
    }
}
