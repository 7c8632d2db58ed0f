/*
 * Orders services by membership: services not in the given list sort before services in it, and
 * two services with the same membership compare equal.
 */
package app.core

import com.evsanor.pressreader.android.core.Service

class ServicesComparator(services: ArrayList<Service>) : Comparator<Service> {
    val services: List<Service> = services

    override fun compare(o1: Service, o2: Service): Int {
        val pos1 = services.contains(o1)
        val pos2 = services.contains(o2)

        return if (pos1 == pos2) {
            0
        } else {
            if (pos1) 1 else -1
        }
    }
}
