package settings

import app.di.AppComponent3
import java.io.File
import app.files.CleanupMapper

suspend fun MoveNewspaperCoroutine(
    viewModel: SettingsAllViewModel,
    filesDir: File,
) {
    viewModel.resetFlow.i(true)
    val error = lu.n_2(
        zt.l_2.i(AppComponent3.current().pressManager.getNewspapers()),
        CleanupMapper(filesDir)
    ).i(io.reactivex.schedulers.Schedulers.io()).b()
    viewModel.resetFlow.i(false)
    // A null result means the newspapers were moved without error.
    if (error != null) {
        timber.log.Timber.e(error)
    }
}
