package app.api

import com.evsanor.pressreader.android.core.catalog.Newspaper
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

/** Hands a [NewspaperAction] that answers a Completable to RxJava's flatMapCompletable. */
class CompletableFunctionAdapter(private val index: Int, private val action: NewspaperAction) :
    Function<Newspaper, CompletableSource> {
    override fun apply(newspaper: Newspaper): CompletableSource = action(newspaper) as CompletableSource
}
