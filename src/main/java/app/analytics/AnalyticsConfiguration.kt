package app.analytics

/**
 * Which analytics events each service (such as "braze") may send, from the client config's
 * "analyticsEvents". Empty until the config arrives; each new config replaces the whole map.
 */
class AnalyticsConfiguration {
    @Volatile
    var serviceConfigurations: HashMap<String, ServiceConfiguration> = HashMap()
}
