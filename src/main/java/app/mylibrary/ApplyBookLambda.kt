/*
 * Removes the sample for the book held in a pair, as a side step that leaves the pair itself
 * unchanged.
 */
package app.mylibrary

import app.books2.Book
import app.mylibrary.BookOpenHelper.LicenseeWithMessage

class ApplyBookLambda(private val openBookHelper: BookOpenHelper) :
    (Pair<Book?, LicenseeWithMessage>) -> Unit {

        override fun invoke(pair: Pair<Book?, LicenseeWithMessage>) {
            // A null book throws NullPointerException here, which fails the chain that calls this
            // lambda.
            BookOpenHelper.removeSample(openBookHelper, pair.first!!)
        }

}
