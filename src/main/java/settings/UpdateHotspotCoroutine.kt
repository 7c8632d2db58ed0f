/*
 * Sends true for progress, applies the toggle, sends its result, then sends false.
 */
package settings

suspend fun updateHotspot(viewModel: SettingsViewModel, enabled: Boolean) {
    viewModel.mirovikUpdatesFlow.send(true)
    val result = viewModel.mirovikRepository.toggle(enabled)
    viewModel.serviceUpdatesFlow.send(result)
    viewModel.mirovikUpdatesFlow.send(false)

}
