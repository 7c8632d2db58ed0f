/*
 * Resumes a waiting assign call when a reply with a matching id arrives, yielding true only when
 * the reply's value is exactly true.
 */
package app.relay

import kotlin.coroutines.Continuation

class BooleanResolveCallback(private val relay: Relay, private val callbackId: String, private val continuation: Continuation<Boolean?>) : JsCallback {
  override fun resolve(json: String) {
    val value = this.relay.wireValueAdapter.fromJson(json)

    if (value?.id != null && value.id == this.callbackId) {
      this.relay.pendingCalls.remove(this)

      this.continuation.resumeWith(Result.success(value.value == true))
    }
  }
}
