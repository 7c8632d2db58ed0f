package settings

suspend fun EnableDebugModeCoroutine(
    viewModel: SettingsAllViewModel,
    isEnabled: Boolean,
) {
    viewModel.resetFlow.i(true)
    // Exceptions are logged so the busy flag is always reset afterwards.
    try {
        viewModel.statusChecker.requestSubscription(isEnabled)
    } catch (exception: Exception) {
        timber.log.Timber.e(exception)
    }
    viewModel.resetFlow.i(false)
}
