package factory

import javax.inject.Provider

/**
 * Provides the account screen's GetAuthUrlUseCase (AccountDetailsProvider takes the shared holder):
 * a new use case on each get.
 */
class SettingsLazy : Provider<GetAuthUrlUseCase> {

    override fun get(): GetAuthUrlUseCase = GetAuthUrlUseCase()

    object Holder {
        @JvmField
        val INSTANCE = SettingsLazy()
    }
}
