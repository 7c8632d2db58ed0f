/*
 * Collects recovery events only while the owner is resumed. repeatOnLifecycle cancels collection
 * when the owner leaves that state and starts a new ResumedCollector each time it resumes.
 */
package app.authorization

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

internal class InitViewModelCollector(
    private val lifecycleOwner: LifecycleOwner,
    private val stateFlow: Flow<RecoveryEvent>,
    private val fragment: AuthorizationFragment
) {

    suspend fun collect() {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            ResumedCollector(stateFlow, fragment).collect()
        }
    }
}
