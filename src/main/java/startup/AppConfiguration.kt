package startup

/**
 * On each change of the start-up's visible state (EventSubjects), sets whether the start-up is ready
 * (StartupViewModel.isReady) into the view model's loading state.
 */
class AppConfiguration(private val viewModel: StartupViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        viewModel.loading.value = StartupViewModel.isReady()
    }
}
