package app.api

import app.core.NullableValue
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function
import xml.XmlNode
import java.io.IOException

/**
 * The reply to "register-account": the registration is done when a reply came without an error
 * message; otherwise it fails with the reply's message.
 */
class RegisterResponseMapper : Function<NullableValue<XmlNode>, CompletableSource> {
    override fun apply(reply: NullableValue<XmlNode>): CompletableSource {
        val node = reply.value ?: return Completable.error(IOException("No reply to the registration"))
        val message = node.childrenByName["error-message"]?.text
        return if (message.isNullOrEmpty()) Completable.complete() else Completable.error(IOException(message))
    }
}
