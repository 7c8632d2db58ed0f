/*
 * Holds the latest mapped Braze banners in a state flow, along with the raw captioned cards. The
 * ContentCardsSubscriber created here with this repository as owner writes both whenever content
 * cards update.
 */
package app.search2

import app.braze.BrazeBannerMapper
import com.evsanor.pressreader.android.publications.model.HubItem
import com.braze.Braze
import com.braze.models.cards.CaptionedImageCard
import kotlinx.coroutines.flow.MutableStateFlow

class BrazeCardsRepository(
    val braze: Braze,
    val mapper: BrazeBannerMapper
) {
    val cardsState = MutableStateFlow<List<HubItem.BrazeBanner>>(emptyList())
    val cardsFlow = cardsState
    var captionedCards: List<CaptionedImageCard> = emptyList()

    val subscriber = ContentCardsSubscriber(this)
}
