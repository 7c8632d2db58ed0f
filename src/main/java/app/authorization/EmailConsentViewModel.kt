/*
 * Keeps the news and promo choices, sends each change as one request carrying both values, and on
 * failure sends the option with its previous value through a conflated channel that the fragment
 * collects as a flow.
 */
package app.authorization

import analytics3.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import io.reactivex.rxkotlin.plusAssign
import javax.inject.Inject
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.api.ConsentUpdateRequest
import io.reactivex.android.schedulers.AndroidSchedulers
import logging.Logger2

class EmailConsentViewModel @Inject constructor(
    serviceManager: ServiceCache,
    val analyticsTracker: CompositeAnalyticsTracker
) : ViewModel() {
    val service: Service?
    var newsSelected: Boolean = false
    private val disposables: CompositeDisposable
    /**
     * Conflated, so send never suspends and only the latest unread value is kept; receiveAsFlow
     * hands each value to one collector.
     */
    val optionEvents = Channel<Pair<ConsentOption, Boolean>>(Channel.CONFLATED)
    val consentState = optionEvents.receiveAsFlow()

    init {
        this.disposables = CompositeDisposable()
        this.service = serviceManager.latestService
    }

    override fun onCleared() {
        disposables.clear()
    }

    var promoSelected: Boolean = false

    enum class ConsentOption {
        NEWS,
        PROMO
    }

    fun updateConsent(option: ConsentOption, isSelected: Boolean) {
        val optionLabel = when (option) {
            ConsentOption.NEWS -> "newsdigest"
            ConsentOption.PROMO -> "promo"
        }
        // Only the changed option takes the new value: PROMO set true while newsSelected is false
        // sends promo true and news false.
        val promoValue = if (option == ConsentOption.PROMO) isSelected else promoSelected
        val newsValue = if (option == ConsentOption.NEWS) isSelected else newsSelected

        disposables += ConsentUpdateRequest.create(service, promoValue, newsValue).observeOn(AndroidSchedulers.mainThread()).subscribe(
                ConsentSubscriptionAction(this, optionLabel, isSelected, option),
                FunctionalConsumer(0) { throwable ->
                    Logger2.e(throwable as Throwable)
                    viewModelScope.launch {
                        // Sends the opposite of the requested value, so a failed attempt to turn
                        // news on emits NEWS to false.
                        optionEvents.send(option to !isSelected)
                    }
                }
            )
    }
}
