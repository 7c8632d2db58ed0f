/*
 * Maps any JSON reply to Unit; checkout uses it to drop the reply.
 */
package app.books4

import com.google.gson.JsonElement

object IgnoreResultLambda : (JsonElement) -> Unit {
    override fun invoke(json: JsonElement) = Unit
}
