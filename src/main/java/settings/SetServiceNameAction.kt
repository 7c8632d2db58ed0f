/*
 * Sends true on the progress channel, then requests the publication for serviceName. Any Exception
 * is logged, so false is still sent afterwards.
 */
package settings

import timber.log.Timber

suspend fun updateService(viewModel: SettingsViewModel, serviceName: String) {
    viewModel.mirovikUpdatesFlow.send(true)
    try {
        viewModel.debugRepository.requestPublication(serviceName)
    } catch (e: Exception) {
        Timber.e(e)
    }
    viewModel.mirovikUpdatesFlow.send(false)
}
