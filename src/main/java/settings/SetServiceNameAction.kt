package settings

import n00.a_2

suspend fun updateService(viewModel: SettingsAllViewModel, serviceName: String) {
    viewModel.mirovikUpdatesFlow.send(true)
    // Failures are only logged, so the closing false send still runs.
    try {
        viewModel.debugRepository.requestPublication(serviceName)
    } catch (e: Exception) {
        a_2.a.d(e)
    }
    viewModel.mirovikUpdatesFlow.send(false)
}
