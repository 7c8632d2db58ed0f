/*
 * When called, reads the store's named app-private file and parses it as JSON; the reader is
 * closed even if parsing throws.
 */
package app.catalog3

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.InputStreamReader
import java.util.concurrent.Callable

class JsonFileCallable(val store: SignInProviders) : Callable<JsonElement> {
    override fun call(): JsonElement =
        InputStreamReader(store.context.openFileInput(store.fileName)).use { reader ->
            JsonParser.parseReader(reader)
        }
}
