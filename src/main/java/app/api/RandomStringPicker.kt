/*
 * Picks a random element of the list and also pushes it to imageUrlsSubject; an empty list makes
 * nextInt throw.
 */
package app.api

import java.util.Random

object RandomStringPicker : (List<String>) -> String {
    override fun invoke(strings: List<String>): String =
            strings[Random().nextInt(strings.size)]
                    .also(ImageUrlRepository.Companion.imageUrlsSubject::onNext)
}
