/*
 * Hands each chosen date to the owner's onDateSelected.
 */
package app.publications.ui

import java.util.Date

class DateSelectedReference(private val owner: PublicationDetailsFragment) : Function1<Date, Unit> {
    override fun invoke(date: Date) {
        owner.onDateSelected(date)
    }
}
