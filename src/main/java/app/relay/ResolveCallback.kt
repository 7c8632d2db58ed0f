/*
 * Resumes a waiting send call when a reply with a matching id arrives. A proxy handler becomes a
 * RelayRef named by its id, a throw handler becomes a failure carrying the error message, and
 * anything else yields its raw value.
 */
package app.relay

import io.jalbetix.androidsdk.relay.ErrorModel
import java.lang.ref.WeakReference
import kotlin.coroutines.Continuation

class ResolveCallback(private val relay: Relay, private val callbackId: String, private val continuation: Continuation<Any?>) : JsCallback {
  override fun resolve(json: String) {
    val value = this.relay.wireValueAdapter.fromJson(json)

    if (value?.id != null && value.id == this.callbackId) {
      this.relay.pendingCalls.remove(this)

      if (value.type == WireType.HANDLER && value.name == "proxy") {
        val id = (value.value as Map<*, *>)["id"] as String

        this.continuation.resumeWith(Result.success(RelayRef(WeakReference(this.relay), id)))
      } else if (value.type == WireType.HANDLER && value.name == "throw") {
        // The value is written back to JSON and then parsed as an ErrorModel, which turns the
        // generic decoded map into a typed model.
        val errorModel = this.relay.moshi.adapter(ErrorModel::class.java).fromJson(
          this.relay.moshi.adapter(Any::class.java).toJson(value.value)
        )!!

        this.continuation.resumeWith(Result.failure(Exception(errorModel.message)))
      } else {
        this.continuation.resumeWith(Result.success(value.value))
      }
    }
  }
}
