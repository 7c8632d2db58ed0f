/*
 * Handles clicks for two unrelated screens, chosen by kind. Kind 1 stores the chosen payment plan,
 * then either offers a trial to a signed-in user or sends the user to authorization. Every other
 * kind forwards the clicked interest to an article menu's listener. target and argument are cast
 * without checks, so a kind paired with the wrong objects throws ClassCastException at click time.
 */
package app.mylibrary

import app.offers.ProductOffer
import app.payment.PaymentOptionsFragment
import app.payment.ServiceMatchPredicate
import app.payment.ServiceUpdateAction
import android.os.Bundle
import android.view.View
import app.di.AppComponent3
import app.events.ServicePairEvent
import com.evsanor.pressreader.android.publications.view.ArticleMenuPresenter
import app.onboarding2.TrialPresenter
import reactive.ValueRelay
import interests.Interest
import app.catalog3.FunctionConsumer
import app.catalog3.PredicateAdapter

/**
 * Click listener shared by several views; [kind] selects which handler runs.
 */
class DispatchClickListener(private val kind: Int, private val target: Any?, private val argument: Any?) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            1 -> {
                val fragment = target as PaymentOptionsFragment
                val plan = argument as ProductOffer
                fragment.selectedPlan = plan
                val serviceCache = AppComponent3.current().serviceCache
                val serviceName = fragment.issuesResponse?.service?.getName()
                // Prefers the cached service with the same name and falls back to the one in the
                // issues response, which may itself be null.
                val service = serviceCache.findByName(serviceName) ?: fragment.issuesResponse?.service
                if (service != null && service.isSignedIn()) {
                    if (fragment.selectedPlan?.isTrialEligible() == true) {
                        // Any trial presenter already held is dismissed and cleared before the new
                        // one replaces it, so the fragment holds at most one.
                        fragment.trialPresenter?.let {
                            it.dismiss()
                            fragment.trialPresenter = null
                        }
                        val presenter = TrialPresenter(fragment.activity)
                        presenter.show()
                        fragment.trialPresenter = presenter
                    }
                    // A signed-in user never reaches authorization, whether or not a trial was
                    // shown.
                    return
                }
                val bundle = Bundle()
                bundle.putBoolean("return_to_payment", true)
                bundle.putParcelable("get_issues_result", fragment.issuesResponse)
                AppComponent3.current().navigation().openAuthorization(fragment.dialogRouter, bundle, 2002)
                // After authorization opens, this listens for ServicePairEvent values that pass
                // ServiceMatchPredicate and applies ServiceUpdateAction to them. The subscription
                // joins the fragment's disposables, so disposing those ends it.
                val events = ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)
                val filtered = events.filter(PredicateAdapter(1, ServiceMatchPredicate(fragment)))
                val disposable = filtered.subscribe(FunctionConsumer(1) { ServiceUpdateAction(fragment)(it as ServicePairEvent) })
                fragment.disposables.add(disposable)
                return
            }
            else -> {
                val presenter = target as ArticleMenuPresenter
                val interest = argument as Interest
                presenter.listener?.onMenuItemSelected(interest)
                return
            }
        }
    }
}
