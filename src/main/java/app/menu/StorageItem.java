package app.menu;

import android.view.View;

/**
 * A menu entry with public mutable fields. It starts unchecked, enabled and unselected.
 */
public class StorageItem {
    public int count;
    public OnViewClickListener fileManager;
    public int iconRes;
    public ActionDialogListener indexListener;
    public AbstractLoader loader;
    public String title;
    public boolean checked = false;
    public boolean enabled = true;
    public int groupId;
    public boolean selected = false;
    public String subtitle;
    public String label;
    public int menuState;
    public int level;
    public Object tag;
    /** How the menu shows the item: 1 a header, 2 a divider line, any other value a row. */
    public int type;
    /** The row's own layout; 0 takes the menu's row layout. */
    public int layoutRes;
    /** The row's background; 0 keeps the layout's. */
    public int backgroundRes;
    /** The icon's colour while the item is enabled; 0 takes the menu's. */
    public int iconTint;
    /** The row's content description; the title stands in when it is empty. */
    public String description;
    /** Binds the row itself in place of the menu's icon, title and count. */
    public ViewBinder viewBinder;
    /** The action is one of the premium features (the article popup marks translate, comment, save, share). */
    public boolean isPremiumFeature;

    public interface ViewBinder {
        void bind(View view);
    }

    public interface ActionDialogListener {
        void onActionSelected(int i);
    }

    public interface OnViewClickListener {
        void onViewClicked(View view);
    }

    public StorageItem(int iconRes, String title, String subtitle, boolean checked, ActionDialogListener actionDialogListener) {
        // Delegates with group 0, then sets checked, which the delegate leaves false.
        this(0, iconRes, title, subtitle, actionDialogListener);
        this.checked = checked;
    }

    public StorageItem() {
    }

    public StorageItem(int groupId, int iconRes, String title, String subtitle, ActionDialogListener actionDialogListener) {
        this.groupId = groupId;
        this.iconRes = iconRes;
        this.title = title;
        this.subtitle = subtitle;
        this.indexListener = actionDialogListener;
    }

    /**
     * A loader-backed entry. No subtitle or index listener is set, so both stay null.
     */
    public StorageItem(int iconRes, String title, AbstractLoader abstractLoader) {
        this.groupId = 0;
        this.iconRes = iconRes;
        this.title = title;
        this.loader = abstractLoader;
    }
}
