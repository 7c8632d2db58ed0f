package app.analytics

import app.catalog3.SignInProviders

/**
 * Builds the analytics configuration that follows the client config: every config the repository
 * publishes is parsed for its "analyticsEvents" and assigned to it. A config without that member
 * leaves the last one in place; a parse error is logged and ends the updates.
 */
object ConsumerMap {
    @JvmStatic
    fun create(clientConfigRepository: SignInProviders): AnalyticsConfiguration {
        val configuration = AnalyticsConfiguration()
        val assign = AssignResultLambda(configuration)
        clientConfigRepository.configSubject.subscribe(
            { config -> ParseAnalyticsEvents(config)?.let(assign) },
            { error -> LogErrorLambda(error) }
        )
        return configuration
    }
}
