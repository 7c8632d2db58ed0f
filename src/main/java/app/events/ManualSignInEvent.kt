/*
 * Data class event whose Service may be null, and equality follows that service.
 */
package app.events

import com.evsanor.pressreader.android.core.Service

data class ManualSignInEvent(val service: Service?)
