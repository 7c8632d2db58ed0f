/*
 * Builds the PNG image URL for an interest from the config's topics CDN base, the image id and the
 * requested width.
 */
package interests

import app.activity.ConfigCache as SmartFlowConfig

internal class ImageUrlLambda(private val interest: Interest, private val width: Int) : Function1<SmartFlowConfig, String> {
    override fun invoke(pelriDorConfig: SmartFlowConfig): String {
        return pelriDorConfig.topicsCdnUrl + interest.imageId + "?encoding=png&width=" + width
    }
}
