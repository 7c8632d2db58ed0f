package parsers

import app.account.CcDataUpdateMapper
import dagger.internal.Factory

/** Makes the account profile's CcDataUpdateMapper; it takes nothing, so one shared factory serves. */
class CcDataUpdateMapperFactory : Factory<CcDataUpdateMapper> {

    override fun get(): CcDataUpdateMapper = CcDataUpdateMapper()

    object InstanceHolder {
        @JvmField
        val INSTANCE = CcDataUpdateMapperFactory()
    }
}
