/*
 * Pairs a toolbar action with an optional view. The one-argument constructor leaves view null, and
 * view can be set later because it is not final.
 */
package app.events;

import android.view.View;

public final class ToolbarItem {
    public final ToolbarAction action;
    public View view;

    public ToolbarItem(ToolbarAction action) {
        this.action = action;
    }

    public ToolbarItem(ToolbarAction action, View view) {
        this(action);
        this.view = view;
    }

    /**
     * The kinds of toolbar control that an item can stand for.
     */
    public enum ToolbarAction {
        Title,
        PageSlider,
        SetCurrentPage,
        PageMode,
        PageView,
        TextView,
        Radio,
        Font,
        FontIncrease,
        FontDecrease,
        More,
        Favorites,
        Share,
        Bookmarks
    }
}
