package app.catalog.items2;

import app.activity.CollectionData;

import java.util.Random;

public final class PublicationItem implements ListItem {

    public String title;
    public CollectionData info;

    @Override
    public long getItemId() {
        // If id is null, the result is random and changes on every call, so the id is not stable.
        return info.id != null ? info.id.hashCode() : new Random().nextInt(Integer.MAX_VALUE);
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
