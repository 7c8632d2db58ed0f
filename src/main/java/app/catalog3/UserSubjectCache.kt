/*
 * Keeps one item-list subject per user id, together with a shared disposable container and the
 * context that error callbacks use to build messages.
 */
package app.catalog3

import android.content.Context
import app.core.Resource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import java.util.HashMap
import userprofile.ItemList

class UserSubjectCache(val context: Context) {

    val disposables: CompositeDisposable = CompositeDisposable()
    val subjects: HashMap<String, BehaviorSubject<Resource<ItemList>>> =
        HashMap<String, BehaviorSubject<Resource<ItemList>>>()

    /**
     * Creates a subject on the first request for an id, seeded with an idle resource so
     * subscribers get a value at once; later calls return that same subject.
     */
    fun subjectFor(userId: String): BehaviorSubject<Resource<ItemList>> {
        var subject = subjects[userId]
        if (subject == null) {
            subject =
                BehaviorSubject.createDefault<Resource<ItemList>>(Resource.Idle<ItemList>(false))
            subjects[userId] = subject
        }
        return subject
    }

}
