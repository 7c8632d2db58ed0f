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

    public interface ActionDialogListener {
        void onActionSelected(int i);
    }

    public interface OnViewClickListener {
        void onViewClicked(View view);
    }

    public StorageItem(int i, String str, String str2, boolean z, ActionDialogListener actionDialogListener) {
        // Delegates with group 0, then sets checked, which the delegate leaves false.
        this(0, i, str, str2, actionDialogListener);
        this.checked = z;
    }

    public StorageItem() {
    }

    public StorageItem(int i, int i2, String str, String str2, ActionDialogListener actionDialogListener) {
        this.groupId = i;
        this.iconRes = i2;
        this.title = str;
        this.subtitle = str2;
        this.indexListener = actionDialogListener;
    }

    /**
     * A loader-backed entry. No subtitle or index listener is set, so both stay null.
     */
    public StorageItem(int i, String str, AbstractLoader abstractLoader) {
        this.groupId = 0;
        this.iconRes = i;
        this.title = str;
        this.loader = abstractLoader;
    }
}
