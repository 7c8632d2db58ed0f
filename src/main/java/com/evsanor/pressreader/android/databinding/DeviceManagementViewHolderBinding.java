/*
 * Holds the views of one device row so a caller reaches them through fields. inflate builds the
 * row and hands it to bind, and bind alone serves a row view that already exists, looking each
 * view up by id once.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * View binding of one row of the device list (device_management_view_holder): the device's name,
 * when it was last active and its deauthorize button.
 */
public final class DeviceManagementViewHolderBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView name;
    public final TextView lastActive;
    public final Button deauthorize;

    private DeviceManagementViewHolderBinding(LinearLayout rootView, TextView name, TextView lastActive, Button deauthorize) {
        this.rootView = rootView;
        this.name = name;
        this.lastActive = lastActive;
        this.deauthorize = deauthorize;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The inflater is always told not to attach, so it returns the row's own root, which bind
     * needs. The parent still shapes the root's layout params, and the row is added to it here
     * only when asked. A true attachToParent with a null parent throws at addView.
     */
    public static DeviceManagementViewHolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.device_management_view_holder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DeviceManagementViewHolderBinding bind(View root) {
        TextView name = ViewBindings.findChildViewById(root, R.id.name);
        TextView lastActive = ViewBindings.findChildViewById(root, R.id.last_active);
        Button deauthorize = ViewBindings.findChildViewById(root, R.id.deauthorize);
        // Any missing view fails the whole bind at once, and the message names the layout but not
        // which view was missing.
        if (name == null || lastActive == null || deauthorize == null) {
            throw new NullPointerException("Missing required view in device_management_view_holder");
        }
        return new DeviceManagementViewHolderBinding((LinearLayout) root, name, lastActive, deauthorize);
    }
}
