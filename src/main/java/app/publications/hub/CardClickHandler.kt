/*
 * On any reader event, logs a click on the cached Braze captioned card whose id equals cardId. If
 * no card matches, nothing happens.
 */
package app.publications.hub

import app.reader.ReaderEvent
import com.braze.models.cards.CaptionedImageCard

internal class CardClickHandler(private val owner: PublicationsHubViewModel, private val cardId: String) : Function1<ReaderEvent, Unit> {
    override fun invoke(event: ReaderEvent) {
        val brazeCard: CaptionedImageCard? = owner.brazeRepository.captionedCards.firstOrNull { card -> card.id == cardId }
        brazeCard?.logClick()
    }
}
