/*
 * List entry of type 9 whose id, title, page list and newspaper are set by callers through public
 * fields, and whose id and title are returned exactly as stored.
 */
package app.catalog.items2;

import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.util.ArrayList;

public final class ArticleListItem implements ListItem {
    public long itemId;
    public String title;
    public ArrayList pages;
    public Newspaper catalogItem;

    @Override
    public long getItemId() {
        return itemId;
    }

    @Override
    public int getType() {
        return 9;
    }

    @Override
    public String getTitle2() {
        return title;
    }
}
