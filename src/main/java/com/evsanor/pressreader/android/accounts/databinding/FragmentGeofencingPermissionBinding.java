/*
 * Wraps the location-permission explanation layout, whose root is a FrameLayout stored as
 * flContent and also returned by getRoot. inflate expands the layout and bind casts its root.
 */
package com.evsanor.pressreader.android.accounts.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.evsanor.nationalpost.android.R;

/**
 * View binding of the location-permission explanation's layout (fragment_geofencing_permission):
 * the frame its rows are added into.
 */
public final class FragmentGeofencingPermissionBinding implements ViewBinding {
    public final FrameLayout flContent;

    private FragmentGeofencingPermissionBinding(FrameLayout flContent) {
        this.flContent = flContent;
    }

    @Override
    public FrameLayout getRoot() {
        return flContent;
    }

    public static FragmentGeofencingPermissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_geofencing_permission, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentGeofencingPermissionBinding bind(View root) {
        // bind does no ID lookup. It only casts the root, and throws ClassCastException if the
        // root is not a FrameLayout.
        return new FragmentGeofencingPermissionBinding((FrameLayout) root);
    }
}
