package com.evsanor.pressreader.android.ui

import com.evsanor.nationalpost.android.R
import app.base.BaseModule
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import java.util.Date

/**
 * One-off instructions from the presenter to the view, such as dialogs, progress, downloads and
 * navigation, as opposed to lasting state.
 */
sealed interface ScreenEffect: BaseModule {

    data class TrackNewspaperOrder(
        val selectedNewspaper: Newspaper
    ) : ScreenEffect

    data class AskForPurchase(
        val date: Date,
        val price: String
    ) : ScreenEffect

    data class OnLoadThumbnail(
        val selectedNewspaper: Newspaper,
        val dateInfo: IssueDateInfo
    ) : ScreenEffect

    /**
     * forceDownload has no default, so every caller must decide whether to download again.
     */
    data class OnStartDownload(
        val forceDownload: Boolean,
        val type: Int = 2,
        val openOnReady: Boolean = false
    ) : ScreenEffect

    object OnShowProgress : ScreenEffect

    object OnHideProgress : ScreenEffect

    object OnLoadingStart : ScreenEffect

    object OnLoadingDone : ScreenEffect

    object OnScrollTop : ScreenEffect

    object OnDismiss : ScreenEffect

    /** The screen's lists and buttons were rebuilt from the model (refreshStatus2). */
    object ViewRefreshed : ScreenEffect

    /** The issue is read through a hotspot: the view shows the hotspot's logo. */
    object ShowMirovik : ScreenEffect

    /** Another newspaper (another cid) was picked on the screen; its details load anew. */
    data class NewspaperChanged(
        val newspaper: Newspaper
    ) : ScreenEffect

    data class OpenPayment(
        val isAllOptions: Boolean
    ) : ScreenEffect

    data class Finish(
        val code: Int
    ) : ScreenEffect

    /**
     * Carries the newspaper, date and service together so that state listening is tied to one
     * exact issue.
     */
    data class StartListenState(
        val selectedNewspaper: Newspaper,
        val date: Date,
        val service: Service
    ) : ScreenEffect

    /**
     * title is a string resource id and falls back to the generic error title. message is plain
     * text, so it may be empty.
     */
    data class ShowErrorDialog(
        val title: Int = R.string.error_dialog_title,
        val message: String,
    ) : ScreenEffect
}
