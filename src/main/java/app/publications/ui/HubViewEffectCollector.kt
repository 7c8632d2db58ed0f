/*
 * Turns each hub event from the effects flow into an action on the fragment, only while the
 * lifecycle owner is resumed. Each event is logged by class name, then a when over its type picks
 * the action: a filtered page or search, the order screen, opening a document, a deep link or
 * external URL, payment options or trial dialogs, a permission prompt, or the hot spot button's
 * state. The fragment supplies the routers, the service locator and the views for every action,
 * and nothing is kept between events. Because collection uses collectLatest, an event still being
 * handled is cancelled when a newer one arrives.
 */
package app.publications.ui

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.di.AppComponent3 as AppComponent
import logging.Logger2
import app.mylibrary.OpenNewspaperHelper
import app.permission.NotificationSource
import app.publications.hub.PublicationsHubViewModel.PublicationsHubEvent as Event
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the hub's view effects while the lifecycle owner is resumed.
 */
internal class HubViewEffectCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val effects: Flow<Event>,
    private val fragment: PublicationsHomeFragment
) {

    /**
     * Suspends the caller; collection restarts each time the owner returns to RESUMED and stops
     * when it falls below.
     */
    suspend fun observe() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            effects.collectLatest { effect ->
                Logger2.tag("PublicationsHubFragment").log("processViewEffect ${effect::class.java.canonicalName}")
                when (effect) {
                    is Event.OnFilterClicked -> {
                        fragment.openFilteredPage(effect.data, null)
                    }
                    is Event.OnSearchClicked -> {
                        // The elvis branch runs when the run block yields null, which always
                        // happens when the parent is not a FilterListener; pageController then
                        // opens search itself. Its third argument is true only when the filter has
                        // neither a cid nor any cidList entry, e.g. cid null with an empty cidList
                        // gives true, while a set cid gives false.
                        val filter = effect.data
                        (fragment.parentFragment as? PublicationsFragment.FilterListener)?.run {
                            onFilterSelected(filter)
                        } ?: fragment.pageController.openSearch(
                            fragment.mainRouter,
                            filter,
                            !(filter.cid != null || filter.cidList.isNotEmpty()),
                            ""
                        )
                    }
                    is Event.OpenOrder -> {
                        val filter = effect.filter
                        // A service is passed on only when the filter lists exactly one; with
                        // none, several or no filter, serviceName stays null.
                        val service = if (filter != null && filter.services.size == 1) {
                            filter.services[0]
                        } else null
                        val serviceName = service?.name
                        var publicationDate: String? = null
                        // The date is sent only in Recently mode with both a date and a filter.
                        // Locale.US keeps the digits of the four-digit year, month and day ASCII
                        // whatever the device locale is.
                        if (null != effect.date && null != filter && NewspaperFilter.FilterMode.Recently == filter.mode) {
                            publicationDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(effect.date)
                        }
                        fragment.serviceLocator.openNewOrder(
                            fragment.dialogRouter,
                            effect.cid,
                            serviceName,
                            publicationDate,
                           -1
                        )
                    }
                    is Event.OpenDocument -> {
                        OpenNewspaperHelper.openDocument(fragment.activityAsBase, effect.document)
                    }
                    is Event.OpenDeepLink -> {
                        val link = effect.link
                        // A non-null link is handled in the app by the library cache with both
                        // routers; otherwise the event's url is handed to any activity that
                        // accepts ACTION_VIEW.
                        if (link != null) {
                            AppComponent.current().libraryCache.handleDeepLink(
                                fragment.routerFragment,
                                fragment.dialogRouter,
                                link
                            )
                        } else {
                            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(effect.url)))
                        }
                    }
                    is Event.OpenProduct -> {
                        // With showPurchasedDialog set, only the eligibility dialog appears and no
                        // payment screen opens; otherwise payment options open with is_long and
                        // the event's product id.
                        if (effect.showPurchasedDialog) {
                            fragment.showAlertDialog(
                                fragment.getString(R.string.trial_error_eligibility_title),
                                fragment.getString(R.string.trial_error_eligibility_product)
                            )
                        } else {
                            fragment.serviceLocator.openPaymentOptions(
                                fragment.dialogRouter,
                                bundleOf("is_long" to true, "product_id" to effect.productId)
                            )
                        }
                    }
                    is Event.OpenFreeTrial -> {
                        val title = fragment.getString(R.string.trial_error_eligibility_title)
                        // Branch order matters: isPremium is tested first, so a premium event
                        // shows the unlimited dialog even when eligible is also true. An eligible
                        // event opens payment options without a product id, and any other event
                        // asks yes or no.
                        when {
                            effect.isPremium -> {
                                fragment.showAlertDialog(
                                    title,
                                    fragment.getString(R.string.trial_error_eligibility_unlimited),
                                    fragment.getString(R.string.trial_error_eligibility_unlimited_start_exploring)
                                )
                            }
                            effect.eligible -> {
                                fragment.serviceLocator.openPaymentOptions(
                                    fragment.dialogRouter,
                                    bundleOf("is_long" to true)
                                )
                            }
                            else -> {
                                // A fragment with no activity shows no dialog, and the event is
                                // dropped.
                                fragment.activity?.let {
                                    AlertDialog.Builder(it).apply {
                                        setTitle(title)
                                        setMessage(fragment.getString(R.string.trial_error_eligibility))
                                        setPositiveButton(
                                            R.string.btn_yes,
                                            { _, _ ->
                                                // Yes: the subscription options instead of the trial.
                                                fragment.serviceLocator.openPaymentOptions(fragment.dialogRouter, bundleOf("is_long" to true))
                                            }
                                        )
                                        setNegativeButton(
                                            R.string.btn_no,
                                            DismissClickListener()
                                        )
                                    }.show()
                                }
                            }
                        }
                    }
                    is Event.RequestPermissions -> {
                        val permissions = effect.permissions
                        // The listener is registered before any dialog opens, so a result under
                        // the permissions key reaches LocationResultListener with the requested
                        // sources as a set. With no dialog router, no listener is registered.
                        fragment.dialogRouter?.setFragmentResultListener(
                            "permissions",
                            LocationResultListener(
                                permissions.toSet(),
                                fragment
                            )
                        )
                        // PUSH takes precedence: a request with both PUSH and LOCATION shows only
                        // the default dialog, and a request with neither shows nothing, though the
                        // listener above is still registered.
                        if (permissions.contains(NotificationSource.PUSH)) {
                            fragment.serviceLocator.showDefaultDialog(fragment.dialogRouter)
                        } else if (permissions.contains(NotificationSource.LOCATION)) {
                            fragment.serviceLocator.showGeofencingPermission(fragment.dialogRouter)
                        }
                    }
                    is Event.MirovikStatusChanged -> {
                        // With no hot spot button, the status change is ignored.
                        fragment.hotSpotButton?.setMiroVik(effect.status)
                    }
                }
            }
        }
    }
}
