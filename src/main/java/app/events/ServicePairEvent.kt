/*
 * Pairs a Service with a second Service that may be null, compared by reference.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ServicePairEvent(val service: Service, val otherService: Service?)
