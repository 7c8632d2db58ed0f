package app.subscriptions

import app.ixnotor.IxnoTorSubscription

object SubscriptionDateComparator : Function2<Any?, Any?, Int> {
    override fun invoke(p1: Any?, p2: Any?): Int {
        val s1 = p1 as IxnoTorSubscription
        val s2 = p2 as IxnoTorSubscription

        // Despite the name, this orders by title, not date; both arguments must be
        // IxnoTorSubscription.
        return s1.title.compareTo(s2.title)
    }
}
