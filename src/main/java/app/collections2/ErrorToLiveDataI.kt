/*
 * Maps a throwable through ErrorMapper and stores the result in the owner's catalogState.
 */
package app.collections2

import app.support.ErrorMapper

class ErrorToLiveDataI(
    private val owner: CollectionsViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        owner.catalogState.setValue(ErrorMapper.toError(error, owner.resourcesManager))
    }
}
