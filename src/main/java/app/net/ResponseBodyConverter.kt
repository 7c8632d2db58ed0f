/*
 * Glide transcoder that turns a GifDrawable's buffer into a byte-array resource. It also has two
 * static helpers: one unpacks float pairs from two Longs into a Rect, and one maps a JSON error
 * object to an exception.
 */
package app.net

import androidx.compose.ui.geometry.Rect
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bytes.BytesResource
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException

class ResponseBodyConverter : ResourceTranscoder<GifDrawable, ByteArray> {
  override fun transcode(responseFile: Resource<GifDrawable>, options: Options): Resource<ByteArray> {
    val response = responseFile.get().buffer.asReadOnlyBuffer()
    // Reuse the backing array only when it is writable and covers the whole buffer; otherwise copy
    val safeArray = if (!response.isReadOnly && response.hasArray()) {
      SafeArray(response.array(), response.arrayOffset(), response.limit())
    } else {
      null
    }
    val bytes = if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.size) {
      response.array()
    } else {
      val copy = response.asReadOnlyBuffer()
      val result = ByteArray(copy.limit())
      // The position is reset to 0 so that get() fills result from the start through limit; for
      // example, a limit of 1024 yields a 1024-byte array.
      copy.position(0)
      copy.get(result)
      result
    }
    return BytesResource(bytes)
  }

  /** A buffer's backing array with the range that it covers. */
  private class SafeArray(val data: ByteArray, val offset: Int, val limit: Int)

  companion object {
    /**
     * Example: if left packs 10f and 20f and size packs 30f and 40f, the result is Rect(10, 20,
     * 40, 60), since width and height are added to left and top.
     */
    @JvmStatic
    fun makeRect(left: Long, size: Long): Rect {
      // Each packed value holds two floats: the high 32 bits the first, the low 32 bits the second.
      return Rect(
          Float.fromBits((left ushr 32).toInt()),
          Float.fromBits(left.toInt()),
          Float.fromBits((left ushr 32).toInt()) + Float.fromBits((size ushr 32).toInt()),
          Float.fromBits(left.toInt()) + Float.fromBits(size.toInt())
      )
    }

    /**
     * Expects a JSON object, because Gson's asJsonObject throws otherwise. Three StatusText values
     * map to IssueBuyingRequiredException, and any other text becomes the RuntimeException
     * message. A missing or JSON-null StatusText puts the whole JSON text in the message instead.
     */
    @JvmStatic
    fun errorFromJson(data: JsonElement): Exception {
      val obj = data.asJsonObject
      if (obj.get("StatusText") != null && !obj.get("StatusText").isJsonNull) {
        val statusText = obj.get("StatusText").asString
        if (statusText != null) {
          when (statusText) {
            "IssueBuyingRequired", "SubscriptionNotValid", "SubscriptionRequired" ->
              return IssueBuyingRequiredException()
          }
        }
        return RuntimeException(statusText)
      }
      return RuntimeException(data.toString())
    }
  }
}
