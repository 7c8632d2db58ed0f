package parsers

import app.account.AccountProfileParser
import dagger.internal.Factory

/** Makes the account profile's AccountProfileParser; it takes nothing, so one shared factory serves. */
class AccountProfileParserFactory : Factory<AccountProfileParser> {

    override fun get(): AccountProfileParser = AccountProfileParser()

    object InstanceHolder {
        @JvmField
        val INSTANCE = AccountProfileParserFactory()
    }
}
