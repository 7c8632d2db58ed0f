/*
 * Mutable library list entry with display texts, a timestamp, a cover URL, an enabled flag and a
 * normal or active state.
 */
package model;

import android.text.TextUtils;

public final class LibraryItem {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_ACTIVE = 1;

    public String key;
    public String label;
    public String title;
    public String subtitle;
    public long timestamp;
    public String coverUrl;
    public boolean enabled;
    public int state;

    public LibraryItem() {
        enabled = true;
        state = STATE_NORMAL;
    }

    // leaves every field at its default value
    public LibraryItem(int i) {
    }

    public final boolean isActive() {
        return state == STATE_ACTIVE;
    }

    /**
     * Equality uses only state, enabled and key, so two entries that differ in title or timestamp
     * compare equal.
     */
    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;

        LibraryItem libraryItem = (LibraryItem) object;

        if (state != libraryItem.state) return false;
        if (enabled != libraryItem.enabled) return false;
        // Null and empty keys both become an empty string, so they compare equal.
        String key = !TextUtils.isEmpty(this.key)?this.key:"";
        String otherKey = !TextUtils.isEmpty(libraryItem.key)?libraryItem.key:"";
        return key.equals(otherKey);
    }

    @Override
    public final int hashCode() {
        // A null key hashes to 0, the same as an empty string, which keeps this consistent with
        // equals.
        int result = key != null ? key.hashCode() : 0;
        result = 31 * result + state;
        result = 31 * result + (enabled ? 1 : 0);
        return result;
    }
}
