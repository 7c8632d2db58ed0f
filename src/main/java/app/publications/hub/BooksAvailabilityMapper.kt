/*
 * Maps a books-available flag to a Completable that runs BooksAvailabilityRunnable with that flag
 * each time the Completable is subscribed.
 */
package app.publications.hub

class BooksAvailabilityMapper(private val viewModel: PublicationsHubViewModel) : (Boolean) -> io.reactivex.Completable {
        override fun invoke(booksAvailable: Boolean): io.reactivex.Completable {
            return io.reactivex.Completable.fromAction(BooksAvailabilityRunnable(viewModel, booksAvailable))
        }
    }
