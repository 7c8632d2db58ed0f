/*
 * Writes the config as UTF-8 JSON text to the owner's private app file, replacing earlier content;
 * ConfigSaveSubscriber runs it on the io scheduler.
 */
package app.catalog3

import android.content.Context
import com.google.gson.JsonElement
import java.util.concurrent.Callable

internal class ConfigWriter(
    private val owner: SignInProviders,
    private val config: JsonElement
) : Callable<Unit> {

    override fun call() {
        val outputStream = owner.context.openFileOutput(owner.fileName, Context.MODE_PRIVATE)
        // use closes the stream even if the write throws.
        outputStream.use {
            val strConfig = config.toString()
            val bytesConfig = strConfig.toByteArray(Charsets.UTF_8)
            it.write(bytesConfig)
        }
    }
}
