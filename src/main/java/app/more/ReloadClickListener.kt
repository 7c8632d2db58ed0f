/*
 * Reload button handler. It calls the fragment's reloadAccounts and puts the views into the
 * loading state. It then runs ServiceRefreshCallable on the IO scheduler and delivers the result
 * on the main thread. Success and failure both end the loading state, and the subscription joins
 * the fragment's disposables.
 */
package app.more

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView

class ReloadClickListener(private val fragment: MoreFragment,
                          private val textView: TextView,
                          private val progressBar: ProgressBar) : View.OnClickListener {

    override fun onClick(v: View) {
        // Asks to sign the account out (the fragment's sign-out prompt) before showing the loading state.
        fragment.reloadAccounts()
        MoreFragment.setLoading(textView, progressBar, true)
        val single = io.reactivex.Single.fromCallable(ServiceRefreshCallable(fragment))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        // Tag 0 is passed to both wrappers, and each wrapper calls its handler whatever the tag.
        val observer = io.reactivex.internal.observers.ConsumerSingleObserver(
                TaggedConsumer(0, ProgressHideOnSuccessHandler(textView, progressBar, fragment)),
                FallbackTaggedConsumer(0, ProgressHideOnErrorHandler(textView, progressBar, fragment)))
        single.subscribe(observer)
        fragment.disposables.add(observer)
    }
}
