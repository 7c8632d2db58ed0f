package app.api

import com.evsanor.pressreader.android.core.catalog.Newspaper

/** What the subscription repository does with a catalog title (save it as a favourite, announce it...). */
interface NewspaperAction {
    operator fun invoke(newspaper: Newspaper): Any
}
