package downloads

import android.content.Context
import app.catalog.ItemState
import com.google.gson.Gson
import dagger.internal.Factory
import dagger.internal.Provider

/** Makes the stored catalog item state (ItemState) that the night edition cache keeps its issues in. */
class NightEditionCacheFactory(
    val contextProvider: Provider<Context>,
    val gsonProvider: Provider<Gson>
) : Factory<ItemState> {

    override fun get(): ItemState = ItemState(contextProvider.get(), gsonProvider.get())
}
