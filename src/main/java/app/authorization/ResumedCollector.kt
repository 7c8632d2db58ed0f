/*
 * Collects the flow until cancelled and hands each event, in emission order, to a new
 * AuthStateHandler.
 */
package app.authorization

import kotlinx.coroutines.flow.Flow

internal class ResumedCollector(
    private val stateFlow: Flow<RecoveryEvent>,
    private val fragment: AuthorizationFragment
) {

    suspend fun collect() {
        stateFlow.collect { authState ->
            AuthStateHandler(fragment, authState).handle()
        }
    }
}
