package app.util

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/** Runs the single's work on the io scheduler. */
fun <T> Single<T>.asyncIo(): Single<T> = subscribeOn(Schedulers.io())
