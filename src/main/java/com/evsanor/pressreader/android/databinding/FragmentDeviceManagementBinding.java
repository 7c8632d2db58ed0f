/*
 * Binds the device management screen's layout to fields, so the screen can set the toolbar, fill
 * the device list and show loading state without id lookups. Both inflate forms lead to bind,
 * which checks all three views before it builds the binding.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.view.LoadingStatusView;

/**
 * View binding of the device management screen's layout (fragment_device_management): the
 * toolbar, the device list and the loading status over it.
 */
public final class FragmentDeviceManagementBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final Toolbar toolbar;
    public final RecyclerView recyclerView;
    public final LoadingStatusView dataStatusView;

    private FragmentDeviceManagementBinding(LinearLayout rootView, Toolbar toolbar, RecyclerView recyclerView,
                                            LoadingStatusView dataStatusView) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
        this.dataStatusView = dataStatusView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The form for a caller without a parent. With a null parent the inflater has no parent to
     * build layout params from, so the root's layout_ attributes are not applied.
     */
    public static FragmentDeviceManagementBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentDeviceManagementBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_device_management, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentDeviceManagementBinding bind(View root) {
        Toolbar toolbar = ViewBindings.findChildViewById(root, R.id.toolbar);
        RecyclerView recyclerView = ViewBindings.findChildViewById(root, R.id.recycler_view);
        LoadingStatusView dataStatusView = ViewBindings.findChildViewById(root, R.id.data_status_view);
        // A null among the three views fails the bind, so the screen never gets a binding with a
        // missing view.
        if (toolbar == null || recyclerView == null || dataStatusView == null) {
            throw new NullPointerException("Missing required view in fragment_device_management");
        }
        // The root is cast without a check, so a layout whose root is not a LinearLayout fails
        // here with ClassCastException rather than later, when it is used.
        return new FragmentDeviceManagementBinding((LinearLayout) root, toolbar, recyclerView, dataStatusView);
    }
}
