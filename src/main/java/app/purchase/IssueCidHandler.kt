/*
 * Starts loading issue data for payment and marks the view model as loading; the argument is
 * ignored. If the issues response has a cid, it fetches issues on the io scheduler using the
 * response's date, supplements flag and service. The result is merged on the main thread through
 * ResponseMergeHandler. Without a cid, it loads payment content without forcing a refresh.
 */
package app.purchase

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IssueCidHandler(val viewModel: PaymentViewModel) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val model = viewModel
        model.loading.value = true
        if (model.getIssuesResponse().getCid() != null) {
            val cid = model.getIssuesResponse().getCid()!!
            val date = model.getIssuesResponse().getDate()
            val isFree = model.getIssuesResponse().includeSupplements
            val service = model.getIssuesResponse().service!!
            val disposable = model.issueRepository.fetchIssues(cid, date, isFree, service)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ListMergeAdapter(ResponseMergeHandler(model)))
            // Added to the view model's disposables so the subscription can be disposed together
            // with them.
            model.disposables.add(disposable)
        } else {
            model.loadPaymentContent(false)
        }
    }
}
