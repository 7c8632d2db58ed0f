package app.di3

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.internal.Factory

class GsonFactory(val module: ObjectFactories) : Factory<Any> {
    public override fun get(): Any {
        // Lenient parsing lets this Gson accept malformed JSON it would otherwise reject.
        val gson: Gson = GsonBuilder().setLenient().create()
        s7.c1_2.d(gson)
        return gson
    }
}
