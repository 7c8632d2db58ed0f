package app.core

import subjects.BehaviorSubject

object SubjectFactory {
    /**
     * The name argument is ignored; every call returns a new, separate subject.
     */
    fun <T> newSubject(name: String): BehaviorSubject<T> = BehaviorSubject()
}
