/*
 * Gives the article tools row typed handles to its six icons. inflate creates the layout and hands
 * the root to bind, which looks each icon up by id and passes them to the private constructor, so
 * no icon field of a built binding is null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evsanor.nationalpost.android.R;

/**
 * View binding of the article tools row (article_tools_block): share, comment, bookmark, font,
 * listen and more.
 */
public final class ToolsBlockBinding implements ViewBinding {
    /**
     * The row itself, which bind casts from the inflated root and getRoot returns.
     */
    public final LinearLayout toolsRoot;
    public final ImageView toolsShareIcon;
    public final ImageView toolsCommentIcon;
    public final ImageView toolsBookmarkIcon;
    public final ImageView toolsFontIcon;
    public final ImageView toolsListenIcon;
    public final ImageView toolsMoreIcon;

    private ToolsBlockBinding(LinearLayout toolsRoot, ImageView toolsShareIcon, ImageView toolsCommentIcon,
                              ImageView toolsBookmarkIcon, ImageView toolsFontIcon, ImageView toolsListenIcon,
                              ImageView toolsMoreIcon) {
        this.toolsRoot = toolsRoot;
        this.toolsShareIcon = toolsShareIcon;
        this.toolsCommentIcon = toolsCommentIcon;
        this.toolsBookmarkIcon = toolsBookmarkIcon;
        this.toolsFontIcon = toolsFontIcon;
        this.toolsListenIcon = toolsListenIcon;
        this.toolsMoreIcon = toolsMoreIcon;
    }

    @Override
    public LinearLayout getRoot() {
        return toolsRoot;
    }

    public static ToolsBlockBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the root by hand, so bind receives the row and not parent;
        // attachToParent true with a null parent fails at addView.
        View root = inflater.inflate(R.layout.article_tools_block, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /** Binds the views of an inflated article_tools_block; a view missing from the layout fails here. */
    public static ToolsBlockBinding bind(View root) {
        // A root that is not a LinearLayout throws ClassCastException; icons are looked up in
        // argument order, so a layout missing both the share and more icons reports share.
        return new ToolsBlockBinding((LinearLayout) root,
                require(root, R.id.tools_share_icon, "toolsShareIcon"),
                require(root, R.id.tools_comment_icon, "toolsCommentIcon"),
                require(root, R.id.tools_bookmark_icon, "toolsBookmarkIcon"),
                require(root, R.id.tools_font_icon, "toolsFontIcon"),
                require(root, R.id.tools_listen_icon, "toolsListenIcon"),
                require(root, R.id.tools_more_icon, "toolsMoreIcon"));
    }

    /**
     * The error names the field, e.g. "toolsMoreIcon", not the resource id.
     */
    private static <T extends View> T require(View root, int id, String name) {
        T view = ViewBindings.findChildViewById(root, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + name);
        }
        return view;
    }
}
