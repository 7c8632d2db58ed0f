package app.oauth

/**
 * A product tied to a sign-in provider; its behaviour profile, when it has one, names the
 * subscription page shown before the provider is linked.
 */
data class ProviderProduct(val associatedSubscriptionBehaviourProfileName: String?)
