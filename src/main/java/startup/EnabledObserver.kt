package startup

/**
 * On each change of the start-up's enabled state (EventSubjects), sets whether the start-up is ready
 * (StartupViewModel.isReady) into the view model's loading state.
 */
class EnabledObserver(private val viewModel: StartupViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        viewModel.loading.value = StartupViewModel.isReady()
    }
}
