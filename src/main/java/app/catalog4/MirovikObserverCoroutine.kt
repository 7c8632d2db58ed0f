package app.catalog4

import app.branding.model.NotificationTitlesEntity
import branding.NotificationTitlesItem
import com.evsanor.pressreader.android.ui.NewOrderViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

internal class MirovikObserverCoroutine(
    private val viewModel: NewOrderViewModel,
) {
    suspend operator fun invoke() {
        // collectLatest cancels handling of an older emission when a newer one arrives, so only
        // the latest titles reach the state.
        viewModel.dalraVanUseCases.getNotificationTitles().collectLatest { MirovikEntityCoroutine(viewModel).invoke(it) }
    }

    internal class MirovikEntityCoroutine(
        private val viewModel: NewOrderViewModel,
    ) {
        suspend operator fun invoke(value: Result<*>) {
            // A failed result, or a success holding no titles entity, is dropped without touching
            // state.
            val notificationTitlesEntity = value.getOrNull() as NotificationTitlesEntity? ?: return

            // The state write and mirovik refresh run on the main thread.
            withContext(Dispatchers.Main) {
                MirovikEntityUpdateCoroutine(viewModel, notificationTitlesEntity)()
            }
        }

        internal class MirovikEntityUpdateCoroutine(
            private val viewModel: NewOrderViewModel,
            private val mirovik: NotificationTitlesEntity,
        ) {
            operator fun invoke() {
                // Fields are copied one to one; the update must precede updateMirovik, which reads
                // it.
                viewModel.state2.notificationTitles =
                    NotificationTitlesItem(
                        broughtBy = mirovik.broughtBy,
                        complimentaryAccess = mirovik.complimentaryAccess,
                        featuredCarouselTitle = mirovik.featuredCarouselTitle,
                        sponsorBy = mirovik.sponsorBy,
                        welcomeMessageTitle = mirovik.welcomeMessageTitle,
                        welcomeMessageBody = mirovik.welcomeMessageBody,
                        complimentaryAccessRemainingTime = mirovik.complimentaryAccessRemainingTime,
                    )

                viewModel.updateMirovik()
            }
        }
    }
}
