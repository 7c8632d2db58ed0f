/*
 * Logs any throwable it receives under the fixed tag AnalyticsEventsConfiguration.
 */
package app.analytics

import logging.Logger2

object LogErrorLambda : Function1<Throwable, Unit> {

    override fun invoke(what: Throwable) {
        val logger = Logger2.logger
        logger.tag("AnalyticsEventsConfiguration")
        logger.log(what)
    }

}
