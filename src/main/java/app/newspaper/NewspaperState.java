package app.newspaper;

import app.core.OrderHelper;
import app.core.SubscriptionState;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.core.catalog.Newspaper;

import java.util.ArrayList;
import java.util.List;

/**
 * The order screen's working model beside its published state: the selected newspaper and its
 * issue dates, the services that carry it, and the sub-item groups (supplements, other issues)
 * that the presenter rebuilds on each refresh.
 */
public class NewspaperState {

    public OrderHelper.OrderState mOrderState;
    public Newspaper mSelectedNewspaper;
    public Newspaper mParentNewspaper;
    public List<Newspaper> mSupplements;
    public List<SubItem> mSubItems;
    public List<IssueDateInfo> mIssueDates;
    public Service mPreferedService;
    public List<Service> mServices;
    public List<Service> mIssueServices;
    public SubscriptionState mRemainingStatus;
    public boolean mIsDownloading;
    public boolean mIsFavorite;
    public boolean mCheckLibraryOnRefresh;
    public boolean mReloadPending;

    /**
     * One group of newspapers shown under the selected issue, titled by a string resource or,
     * when set, by its own title.
     */
    public static class SubItem {

        public enum Type { SUPPLEMENTS, LATEST_ISSUES }

        public final Type type;
        public final ArrayList<Newspaper> items = new ArrayList<>();
        public int titleRes;
        public String title;

        public SubItem(Type type) {
            this.type = type;
        }
    }
}
