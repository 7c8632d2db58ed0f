/*
 * View binding for a dialog toolbar. bind looks up four required children by ID and returns a
 * binding once all are found. If one is missing it throws, naming that child's resource. getRoot
 * returns the toolbar.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.evsanor.nationalpost.android.R;

import androidx.viewbinding.ViewBinding;

import androidx.viewbinding.ViewBindings;

public final class DialogBinding implements ViewBinding {
    public final Toolbar rootView;
    public final ImageButton dialogBack;
    public final ImageButton dialogClose;
    public final TextView confirmButton;
    public final TextView dialogTitle;

    public DialogBinding(Toolbar toolbar, ImageButton imageButton, ImageButton imageButton2, TextView textView, TextView textView2) {
        this.rootView = toolbar;
        this.dialogBack = imageButton;
        this.dialogClose = imageButton2;
        this.confirmButton = textView;
        this.dialogTitle = textView2;
    }

    public static DialogBinding bind(View view) {
        // i holds the ID being looked up so the exception can name whichever child was missing.
        // For example, if dialog_close is absent, i is R.id.dialog_close when the throw runs.
        int i = R.id.dialog_back;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.dialog_back);
        if (imageButton != null) {
            i = R.id.dialog_close;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(view, R.id.dialog_close);
            if (imageButton2 != null) {
                i = R.id.dialog_confirm;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.dialog_confirm);
                if (textView != null) {
                    i = R.id.dialog_title;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.dialog_title);
                    if (textView2 != null) {
                        // optional view: looked up but not required
                        ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(view, R.id.dialog_toolbar_done);
                        // The root is cast to Toolbar, so a root of another type throws
                        // ClassCastException even when every child exists.
                        return new DialogBinding((Toolbar) view, imageButton, imageButton2, textView, textView2);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. A child of the wrong type throws
        // ClassCastException at its cast instead.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
