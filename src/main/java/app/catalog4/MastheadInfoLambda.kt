/*
 * Stores fetched page image info as the newspaper's masthead info, then builds an image request
 * for the given index from one of its image ids.
 */
package app.catalog4

import app.catalog.PageImageInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper

internal class MastheadInfoLambda(
    private val catalog: Newspaper,
    private val white: Boolean,
    private val index: Int
) : Function1<PageImageInfo, Any> {
    override fun invoke(info: PageImageInfo): Any {
        catalog.mastheadInfo = info

        // white=true picks whiteImageId; false picks colorImageId.
        return PageImageInfo.ImageRequestFactory.createRequest(index, if (white) info.whiteImageId else info.colorImageId)
    }
}
