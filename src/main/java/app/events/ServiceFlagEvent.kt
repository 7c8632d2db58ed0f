/*
 * Pairs a Service with a boolean flag in an event compared by reference.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceFlagEvent(val service: Service, val flag: Boolean)
