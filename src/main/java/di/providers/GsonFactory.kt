/*
 * Builds a new lenient Gson on each get(), so JSON that strict parsing rejects still parses, and
 * null-checks it before returning.
 */
package di.providers

import app.di.AppModule

import dagger.internal.Factory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Preconditions

class GsonFactory(private val module: AppModule) : Factory<Gson> {
    override fun get(): Gson {
        val gson = GsonBuilder().setLenient().create()
        Preconditions.checkNotNullFromProvides(gson)
        return gson
    }
}
