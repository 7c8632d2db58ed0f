/*
 * Filters a list of collections for CollectionsDialog by answering the BaseFilter checks from the
 * dialog's state. One check asks whether an item is the dialog's current collection, the other
 * whether the dialog's userId belongs to the logged-in user.
 */
package app.bookmarks;

import android.text.TextUtils;

import app.comments2.BaseFilter;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.evsanor.pressreader.android.view.model.UserInfo;

import java.util.ArrayList;

public final class CollectionFilter extends BaseFilter {
    public final CollectionsDialog dialog;

    public CollectionFilter(CollectionsDialog collectionsDialog, ArrayList arrayList) {
        super(arrayList, null, null, null, false);
        this.dialog = collectionsDialog;
    }

    @Override
    public final boolean matchesCurrent(Collection collection) {
        Collection collection2 = this.dialog.currentCollection;
        // Matches by id, not by identity; with no current collection, nothing matches.
        if (collection2 != null && collection.id.equals(collection2.id)) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean matchesUser() {
        CollectionsDialog collectionsDialog = this.dialog;
        String str = collectionsDialog.userId;
        boolean z = true;
        // True only for a non-empty userId equal to the service's userInfo id; an empty userId, a
        // null service or a null userInfo all give false.
        if (!TextUtils.isEmpty(str)) {
            Service service = collectionsDialog.service;
            String str2 = null;
            UserInfo userInfo = service != null ? service.userInfo : null;
            if (userInfo != null) {
                str2 = userInfo.userId;
            }
            if (collectionsDialog.userId.equals(str2)) {
                return z;
            }
        }
        z = false;
        return z;
    }
}
