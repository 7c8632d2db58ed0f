package app.net

import buffer.ByteBufferResource
import bytes.ByteArrayResource
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException
import engine.Resource
import geometry.Offset
import geometry.Rect
import geometry.Size
import options.Options
import transcode.Converter
import util.ByteBufferUtil

class ResponseBodyConverter : Converter<ByteBufferResource, ByteArray> {
  override fun convert(responseFile: Resource<ByteBufferResource>, options: Options): Resource<ByteArray> {
    val response = responseFile.get().state.loader.decoder.data.asReadOnlyBuffer()
    // Reuse the backing array only when it is writable and covers the whole buffer; otherwise copy
    val safeArray = if (!response.isReadOnly && response.hasArray()) {
      ByteBufferUtil.SafeArray(response.array(), response.arrayOffset(), response.limit())
    } else {
      null
    }
    // The backing array is returned as-is only when it starts at offset zero and its length equals
    // the limit; any other layout is copied.
    val bytes = if (safeArray != null && safeArray.offset == 0 && safeArray.limit == safeArray.data.size) {
      response.array()
    } else {
      // Copying from position 0 up to the limit ignores the current position, so the whole
      // readable range is always included.
      val copy = response.asReadOnlyBuffer()
      val result = ByteArray(copy.limit())
      copy.position(0)
      copy.get(result)
      result
    }
    return ByteArrayResource(bytes)
  }

  companion object {
    @JvmStatic
    fun makeRect(left: Long, size: Long): Rect {
      return Rect(
          Offset.unpackX(left),
          Offset.unpackY(left),
          Offset.unpackX(left) + Size.unpackWidth(size),
          Offset.unpackY(left) + Size.unpackHeight(size)
      )
    }

    @JvmStatic
    fun errorFromJson(data: JsonElement): Exception {
      val obj = data.asJsonObject
      if (obj.get("StatusText") != null) {
        val statusText = obj.get("StatusText").asString
        if (statusText != null) {
          when (statusText) {
            "IssueBuyingRequired", "SubscriptionNotValid", "SubscriptionRequired" ->
              return IssueBuyingRequiredException()
          }
        }
        return RuntimeException(statusText)
      }
      // With no StatusText field, the whole JSON text becomes the exception message.
      return RuntimeException(data.toString())
    }
  }
}
