/*
 * Wraps one Service in an event that compares by reference.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

class ServiceEvent(val service: Service)
