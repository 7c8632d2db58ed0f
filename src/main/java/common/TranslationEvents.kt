package common

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * Whether the text view shows its articles translated: the text view's article list publishes it
 * whenever its language changes, and the text view's translate button follows it. One text view
 * shows at a time, so a new subscriber takes the place of the one before it.
 */
object TranslationEvents {
    private val translated = BehaviorSubject.create<Boolean>()
    private var current: Disposable? = null

    @Synchronized
    fun subscribe(listener: (Boolean?) -> Unit): Disposable {
        current?.dispose()
        return translated.observeOn(AndroidSchedulers.mainThread()).subscribe(listener).also { current = it }
    }

    fun publish(isTranslated: Boolean) = translated.onNext(isTranslated)
}
