/*
 * Braze event subscriber. It stores every captioned image card on the repository and logs an
 * impression for each one. It publishes only the cards whose extras target android, matched
 * case-insensitively, after mapping them through the banner mapper.
 */
package app.search2

import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard

class ContentCardsSubscriber(private val owner: BrazeCardsRepository) : IEventSubscriber<ContentCardsUpdatedEvent> {
    override fun trigger(event: ContentCardsUpdatedEvent) {
        val captioned = event.allCards.filterIsInstance<CaptionedImageCard>()
        owner.captionedCards = captioned
        // Cards with no extras, or with no "targeted_device" entry, are left out of the published
        // list.
        val androidOnly = captioned.filter { card ->
            val extras = card.extras
            if (extras != null) {
                val device = extras.getOrDefault("targeted_device", "").orEmpty()
                device.equals("android", ignoreCase = true)
            } else {
                false
            }
        }
        // Impressions are logged for all captioned cards, including the ones filtered out above.
        owner.captionedCards.forEach { it.logImpression() }
        val mapped = owner.mapper.convertAll(androidOnly)
        owner.cardsState.value = mapped
    }
}
