/*
 * Connects Kotlin code to JavaScript running in a WebView by exchanging JSON messages. Outgoing
 * messages are serialized with Moshi and evaluated as a script on the main thread. Incoming
 * messages arrive through a registered JavaScript interface, are routed by key to registered
 * function proxies, and are offered to every pending reply callback.
 */
package app.relay

import android.os.Handler
import android.webkit.JavascriptInterface
import android.webkit.WebView
import app.download.UiTask
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import io.jalbetix.androidsdk.relay.Message
import io.jalbetix.androidsdk.relay.MessageTypeAdapter
import io.jalbetix.androidsdk.relay.WireValue
import io.jalbetix.androidsdk.relay.WireValueTypeAdapter
import java.lang.ref.ReferenceQueue
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible

class Relay(@JvmField val webView: WebView) : CoroutineScope {
  private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)

  override val coroutineContext: CoroutineContext
    get() = this.scope.coroutineContext

  /**
   * These are the reply callbacks still waiting for an answer, and each one removes itself when it
   * sees its own id.
   */
  val pendingCalls: ConcurrentLinkedQueue<JsCallback> = ConcurrentLinkedQueue()
  private val refQueue: ReferenceQueue<FunctionProxy<*>> = ReferenceQueue()

  /**
   * pathOwners maps a proxy key to its assigned path, proxiesByPath maps that path to the proxy,
   * and proxiesById holds proxies that were passed as call arguments, keyed by their key.
   */
  val pathOwners: HashMap<String, List<String>> = HashMap()
  val proxiesByPath: HashMap<List<String>, FunctionProxy<*>> = HashMap()
  val proxiesById: HashMap<String, FunctionProxy<*>> = HashMap()

  val moshi: Moshi
  val messageAdapter: JsonAdapter<Message>
  val wireValueAdapter: JsonAdapter<WireValue>

  init {
    this.moshi = Moshi.Builder().run {
      add(MessageTypeAdapter())
      add(WireValueTypeAdapter())
      build()
    }
    this.messageAdapter = this.moshi.adapter(Message::class.java)
    this.wireValueAdapter = this.moshi.adapter(WireValue::class.java)

    webView.addJavascriptInterface(
      JsBridge(), "JalbeTix_Core_WebviewRelay_imports"
    )

    // Waits for collected proxies and posts their cleanup to the main thread; this loop blocks its
    // worker until the relay is cancelled.
    launch {
      while (true) {
        // runInterruptible lets a cancelled scope interrupt the blocking remove() call.
        val remove = runInterruptible { refQueue.remove() }

        Handler(webView.context.mainLooper).post(
          UiTask(1, this@Relay, remove as KeyedReference<*>)
        )
      }
    }
  }


  @JavascriptInterface
  fun postMessageWithOptionalPort(json: String, callbackId: String?) {
    // The key is looked up among assigned proxies through pathOwners and among argument proxies,
    // and every proxy found gets the message; for example, key k with pathOwners[k] = [a, b]
    // reaches proxiesByPath[[a, b]].
    if (callbackId != null) {
      val path = pathOwners[callbackId]
      if (path != null) {
        val proxy = proxiesByPath[path]
        if (proxy != null) {
          dispatchMessage(this, json, proxy)
        }
      }

      val proxyById = this.proxiesById[callbackId]
      if (proxyById != null) {
        dispatchMessage(this, json, proxyById)
      }
    }


    // Every message also reaches all pending callbacks, even after it has gone to a proxy, and
    // each callback ignores ids other than its own.
    this.pendingCalls.forEach { jsCallback ->
      jsCallback.resolve(json)
    }
  }

  fun postMessage(message: Message,  callbackId: String?) {
    val json = this.messageAdapter.toJson(message)

     // Evaluate the js on a ui thread
    val javascript = if (callbackId != null) "JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort($json,'$callbackId')" else "JalbeTix_Core_WebviewRelay_exports.postMessageWithOptionalPort($json)"
    // WebView calls must run on the UI thread, so the script is posted to the main looper.
    Handler(this.webView.context.mainLooper).post(JavascriptEvaluator(this, javascript))
  }

  // Receives messages posted from JS
  inner class JsBridge {

    @JavascriptInterface
    fun postMessageWithOptionalPort(
      json: String,
      callbackId: String?
    ) {
      this@Relay.postMessageWithOptionalPort(json, callbackId)
    }
  }

  companion object {
    fun dispatchMessage(relay: Relay, json: String, ref: FunctionProxy<*>) {
      val message = relay.messageAdapter.fromJson(json)

      when (message?.type) {
        MessageType.APPLY -> {
          val referent = ref.referent ?: return
          // Every parameter type is Object, which matches the erased invoke of a Kotlin function
          // with that many arguments; for example, two arguments look up invoke(Object, Object).
          val types = Array(message.argumentList!!.size) { Any::class.java }

          val args = message.argumentList.map { it.value }.toTypedArray()

          referent.javaClass.getMethod("invoke", *types).invoke(referent, *args)
        }

        else -> TODO("not implemented")
      }
    }

    fun toWireValue(arg: Any?): WireValue {
      return if (arg is FunctionProxy<*>) {
        // A proxy is encoded as a HANDLER named proxy with its key under id, which is the shape
        // ResolveCallback turns back into a RelayRef.
        WireValue(null, WireType.HANDLER, hashMapOf("id" to arg.key), "proxy")
      } else {
        WireValue(null, WireType.RAW, arg)
      }
    }
  }
}
