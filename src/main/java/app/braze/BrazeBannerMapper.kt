package app.braze

import com.braze.models.cards.CaptionedImageCard
import com.evsanor.pressreader.android.publications.model.HubItem
import util.Converter

/**
 * It converts a "braze" [CaptionedImageCard]
 * into the UI specific entity [HubItem.BrazeBanner].
 */
class BrazeBannerMapper : Converter<CaptionedImageCard, HubItem.BrazeBanner>() {
    /**
     * Fields are passed by position, so their order must match the constructor of
     * HubItem.BrazeBanner.
     */
    override fun convert(value: CaptionedImageCard): HubItem.BrazeBanner = with(value) {
        HubItem.BrazeBanner(
            id,
            title,
            description,
            url,
            domain,
            imageUrl
        )
    }
}
