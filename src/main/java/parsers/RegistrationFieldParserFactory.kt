package parsers

import app.account.RegistrationFieldParser
import dagger.internal.Factory

/** Makes the account profile's RegistrationFieldParser; it takes nothing, so one shared factory serves. */
class RegistrationFieldParserFactory : Factory<RegistrationFieldParser> {

    override fun get(): RegistrationFieldParser = RegistrationFieldParser()

    object InstanceHolder {
        @JvmField
        val INSTANCE = RegistrationFieldParserFactory()
    }
}
