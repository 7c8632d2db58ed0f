/*
 * Invoked with a parsed map, replaces the owner AnalyticsConfiguration's serviceConfigurations
 * with that same map.
 */
package app.analytics

import java.util.HashMap

class AssignResultLambda(
    private val owner: AnalyticsConfiguration
) : Function1<HashMap<String, ServiceConfiguration>, Unit> {

    override fun invoke(result: HashMap<String, ServiceConfiguration>) {
        owner.serviceConfigurations = result
    }

}
