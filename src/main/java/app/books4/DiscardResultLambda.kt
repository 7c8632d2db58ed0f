/*
 * Maps any JSON reply to Unit, so removeBook yields only completion.
 */
package app.books4

import com.google.gson.JsonElement

object DiscardResultLambda : (JsonElement) -> Unit {    override fun invoke(json: JsonElement) = Unit
}
