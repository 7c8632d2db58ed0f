/*
 * View binding over a LinearLayout root, which getRoot returns. The constructor takes a button, a
 * list view and three text views alongside the root.
 */
package app.ui.binding2;

import android.view.View;

import android.widget.LinearLayout;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    public LayoutBinding(LinearLayout linearLayout, MaterialButton materialButton, RecyclerView recyclerView, TextView textView, TextView textView2, TextView textView3) {
        this.rootView = linearLayout;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
