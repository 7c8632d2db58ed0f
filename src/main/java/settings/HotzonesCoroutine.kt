package settings

/**
 * Opts the hotspot location service out (or back in) through the model's hotspot toggles; the
 * location row passes the negated checkbox state.
 */
suspend fun HotzonesCoroutine(viewModel: SettingsViewModel, optOut: Boolean) {
    viewModel.mirovikRepository.setEnabled(optOut)
}
