package di.providers

import com.google.gson.GsonBuilder
import s7.c1_2
import tt.c_2

class GsonFactory(private val module: AppModule) : c_2 {
    override fun get(): Any {
        // Lenient parsing lets Gson accept JSON that strict mode would reject.
        val gson = GsonBuilder().setLenient().create()
        c1_2.d(gson)
        return gson
    }
}
