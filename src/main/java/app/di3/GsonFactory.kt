/*
 * Provides a Gson in lenient mode, so parsing accepts some malformed JSON; each get() builds a new
 * instance.
 */
package app.di3

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Factory
import dagger.internal.Preconditions

class GsonFactory(val module: ObjectFactories) : Factory<Gson> {
    public override fun get(): Gson {
        val gson: Gson = GsonBuilder().setLenient().create()
        Preconditions.checkNotNullFromProvides(gson)
        return gson
    }
}
