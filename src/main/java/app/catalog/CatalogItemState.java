/*
 * Plain holder for a catalog item's title, version, tags and update time. The tags list starts out
 * empty.
 */
package app.catalog;

import java.util.ArrayList;
import java.util.List;

public final class CatalogItemState {
	public String title;
	public int version;
	public List<String> tags = new ArrayList<>();
	public long updatedAt;
}
