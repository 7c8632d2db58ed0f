/*
 * Immutable snapshot of everything the newspaper screen shows: title and masthead, calendar
 * selection, supplement and order-button flags, source and download state, favorites, recent
 * titles and payment figures. Every field has a default, so a no-argument call yields a blank
 * starting state, and later states are made with copy, changing only the fields a step touches.
 */
package app.catalog4

import app.base.PaymentStateItem
import branding.CoBrandingConfigurationItem
import branding.NotificationTitlesItem
import app.core.Period
import app.core.SubscriptionState
import app.mylibrary.DocumentWrapper
import app.newspaper.NewspaperState
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import java.util.Date

/**
 * As a data class it gets structural equals, so states with equal fields compare equal, and as a
 * PaymentStateItem it can be passed wherever that type is expected. The order button starts
 * visible but disabled and labelled Read, downloadState starts at None, and issueBalance starts at
 * zero.
 */
data class NewspaperScreenState(
    val newspaper: Newspaper? = null,
    val isOffline: Boolean = false,
    val showFullDate: Boolean = false,
    val mastHeadUrl: String? = null,
    val mastheadTitle: String? = null,
    val subItems: List<NewspaperState.SubItem> = emptyList(),
    val calendarDate: Date? = null,
    val calendarIssueDate: List<IssueDateInfo>? = null,
    val calendarPeriod: Period? = null,
    val openOnSelectedDate: Boolean = false,
    val isSubscriptionsChecked: Boolean = false,
    val isSupplementVisible: Boolean = false,
    val isSupplementChecked: Boolean = false,
    val isSupplementEnabled: Boolean = false,
    val orderButtonText: OrderButtonText = OrderButtonText.Read,
    val orderButtonTag: String? = null,
    val isOrderButtonVisible: Boolean = true,
    val isOrderButtonEnabled: Boolean = false,
    val isRemainingVisible: Boolean = false,
    val remainingStatus: SubscriptionState? = null,

    val sourceState: SourceState? = null,
    val myLibraryGroup: DocumentWrapper? = null,
    val downloadState: NewspaperDownloadProgress.DownloadState = NewspaperDownloadProgress.DownloadState.None,

    val isFavoriteCheck: Boolean = false,
    val isFavoriteVisible: Boolean = false,
    val isRadioEnabled: Boolean = false,
    val recent: List<Newspaper>? = null,

    val isAllPaymentOptionsVisible: Boolean = false,
    val isPaymentsLoading: Boolean = false,
    val hasValidIssueBalance: Boolean = false,
    val issueBalance: Int = 0,
    val dalraVanConfigurationItem: CoBrandingConfigurationItem? = null,
    val notificationTitlesItem: NotificationTitlesItem? = null
) : PaymentStateItem
