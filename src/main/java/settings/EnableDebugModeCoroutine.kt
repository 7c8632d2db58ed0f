/*
 * Sends true on mirovikUpdatesFlow, requests the subscription, then sends false. A failed request
 * is only logged, so false is still sent.
 */
package settings

suspend fun EnableDebugModeCoroutine(
    viewModel: SettingsViewModel,
    isEnabled: Boolean,
) {
    viewModel.mirovikUpdatesFlow.send(true)
    try {
        viewModel.debugRepository.requestSubscription(isEnabled)
    } catch (exception: Exception) {
        timber.log.Timber.e(exception)
    }
    viewModel.mirovikUpdatesFlow.send(false)
}
