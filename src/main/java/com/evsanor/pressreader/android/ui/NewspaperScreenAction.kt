package com.evsanor.pressreader.android.ui

import app.base.UiAction
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper

/**
 * Every user event the newspaper screen sends to its presenter. Objects carry no data, and data
 * classes carry the values the handler needs.
 */
sealed interface NewspaperScreenAction: UiAction {
    object OnBackPressed : NewspaperScreenAction
    object OnShareClick : NewspaperScreenAction
    object OnOrderClick : NewspaperScreenAction
    object OnAddToCartClick : NewspaperScreenAction
    object OnRetryClick : NewspaperScreenAction
    object OnRefresh : NewspaperScreenAction
    object OnLoadMore : NewspaperScreenAction
    object OnPaymentSheetDismiss : NewspaperScreenAction
    data class OnMastheadLoad(val height: Int, val isOffline: Boolean, val isForceDark: Boolean): NewspaperScreenAction
    /**
     * A finish with no explicit code reports 0.
     */
    data class OnFinish(val code: Int = 0): NewspaperScreenAction
    data class OnSetNewspaper(val newspaper: Newspaper): NewspaperScreenAction
    /**
     * Equality still compares the whole service, while the hash uses only its id. Two equal
     * actions therefore always hash alike.
     */
    data class SelectSource(val service: Service): NewspaperScreenAction {
        // Hashes by the service id only
        override fun hashCode(): Int = service.serviceId.toInt()
    }
    data class OnSetSubscription(val isChecked: Boolean): NewspaperScreenAction
    data class OnSetIncludeSupplements(val isChecked:Boolean): NewspaperScreenAction
    /**
     * By default, picking a date only selects it and does not open the issue.
     */
    data class OnDateSelected(val issueInfo: IssueDateInfo, val openOnSelectedDate: Boolean = false): NewspaperScreenAction
    data class OpenPaymentAction(
        val tag: String
    ): NewspaperScreenAction
    data class ButtonsStateUpdate(val isOrdering: Boolean? = null): NewspaperScreenAction
    data class UpdatePreviewSize(val newspaper: Newspaper): NewspaperScreenAction

    /*
     * What the order screen's model also takes: the favourite star, the previous and next issue,
     * the download state of the shown issue (null: unchanged), a subscription refresh, a change of
     * the services, and a newspaper saved back to the catalog.
     */
    object ToggleFavorite : NewspaperScreenAction
    object PreviousIssue : NewspaperScreenAction
    object NextIssue : NewspaperScreenAction
    data class DownloadingChanged(val isDownloading: Boolean?) : NewspaperScreenAction
    object RefreshSubscription : NewspaperScreenAction
    object ServicesChanged : NewspaperScreenAction
    data class UpdateNewspaper(val newspaper: Newspaper) : NewspaperScreenAction
}
