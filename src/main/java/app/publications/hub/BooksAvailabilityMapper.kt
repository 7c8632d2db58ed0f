package app.publications.hub

class BooksAvailabilityMapper(private val viewModel: PublicationsHubViewModel) : (Boolean) -> hu.g_2 {
        /**
         * Wraps each availability value in a runnable that loads categories.
         */
        override fun invoke(booksAvailable: Boolean): hu.g_2 {
            return hu.g_2(BooksAvailabilityRunnable(viewModel, booksAvailable))
        }
    }
