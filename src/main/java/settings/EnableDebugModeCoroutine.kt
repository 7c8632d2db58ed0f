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
        n00.a_2.a.d(exception)
    }
    viewModel.resetFlow.i(false)
}
