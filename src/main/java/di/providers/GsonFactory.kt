package di.providers

import dagger.internal.Factory
import com.google.gson.GsonBuilder
import s7.c1_2

class GsonFactory(private val module: AppModule) : Factory<Any> {
    override fun get(): Any {
        // Lenient parsing lets Gson accept JSON that strict mode would reject.
        val gson = GsonBuilder().setLenient().create()
        c1_2.d(gson)
        return gson
    }
}
