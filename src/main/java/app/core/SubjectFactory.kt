/*
 * Creates a new, empty BehaviorSubject for any element type.
 */
package app.core

import io.reactivex.subjects.BehaviorSubject

object SubjectFactory {
    @JvmStatic
    fun <T> newSubject(name: String): BehaviorSubject<T> = BehaviorSubject.create()
}
