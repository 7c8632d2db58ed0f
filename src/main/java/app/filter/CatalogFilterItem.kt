/*
 * Hands all six constructor arguments straight to NewspaperListItem and overrides bindView with an
 * empty body, so binding this item changes nothing in the given view.
 */
package app.filter

import android.content.Context
import android.view.View
import app.core.ServiceIssue
import app.dialogs.NewspaperListItem
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class CatalogFilterItem(
    serviceIssue: ServiceIssue,
    subscription: CompositeDisposable,
    baseUrl: String,
    serviceId: Int,
    issueId: Int,
    filterMode: NewspaperFilter.FilterMode
) : NewspaperListItem(serviceIssue, subscription, baseUrl, serviceId, issueId, filterMode) {

    override fun bindView(context: Context, view: View, isOpened: Boolean) {}
}
