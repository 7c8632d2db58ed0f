package app.catalog.items2;

import app.activity.CollectionData;


public final class PublicationItem implements ListItem {

    public String title;
    public CollectionData info;

    @Override
    public long getItemId() {
        // If id is null, the result is derived from this object's identity, so it stays the same across calls.
        return info.id != null ? info.id.hashCode() : System.identityHashCode(this);
    }

    @Override
    public int getType() {
        return 8;
    }

    @Override
    public String getTitle2() {
        return title;
    }

}
