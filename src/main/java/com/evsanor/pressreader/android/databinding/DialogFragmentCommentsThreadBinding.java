/*
 * Binds the comments dialog's layout, whose root must be a FrameLayout, so the dialog reaches its
 * thread view through a field.
 */
package com.evsanor.pressreader.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.evsanor.nationalpost.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;

/**
 * View binding of the comments dialog's layout (dialog_fragment_comments_thread): the comment
 * thread view that fills it.
 */
public final class DialogFragmentCommentsThreadBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final CommentsThreadView bottomComments;

    private DialogFragmentCommentsThreadBinding(FrameLayout rootView, CommentsThreadView bottomComments) {
        this.rootView = rootView;
        this.bottomComments = bottomComments;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The root is inflated unattached, so the returned view is this layout's root and not the
     * parent. It joins the parent here only when attachToParent is true.
     */
    public static DialogFragmentCommentsThreadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_fragment_comments_thread, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogFragmentCommentsThreadBinding bind(View root) {
        // Unlike the other bindings, nothing is checked here. findViewById also matches the root
        // itself, and a missing id leaves bottomComments null instead of failing the bind.
        return new DialogFragmentCommentsThreadBinding((FrameLayout) root, root.findViewById(R.id.bottom_comments));
    }
}
