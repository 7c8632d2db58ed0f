/*
 * Builds the image request for an attachment preview. The capped preview size becomes the layout
 * rect, and the URL's size segment is rewritten to match. The no-argument form leaves rect and url
 * for the caller.
 */
package app.activity

import app.article2.Article2
import app.article2.LayoutRect
import java.util.regex.Matcher
import java.util.regex.Pattern

internal class PreviewImageRequest : Article2 {
    var attachment: ArtifactInfo? = null

    constructor() {}
    constructor(attach: ArtifactInfo) {
        attachment = attach

        var realWidth = attach.previewWidth
        var realHeight = attach.previewHeight
        // Each preview side is capped at the screen width, for example 1200x800 on a screen
        // 480 wide becomes 480x480.
        val density: Int = ArtifactInfo.screenWidth
        if (realWidth > density) {
            realWidth = density
        }
        if (realHeight > density) {
            realHeight = density
        }
        rect = LayoutRect(0, 0, realWidth, realHeight)
        // previewUrl must be non-null, because Pattern.matcher rejects null. Every
        // w<digits>-h<digits> segment is replaced, so w1200-h800 on a 480-wide screen becomes
        // w480-h480.
        var newUrl: String? = attach.previewUrl
        val p: Pattern = Pattern.compile("w[0-9]+-h[0-9]+")
        val m: Matcher = p.matcher(newUrl)
        val replaceStr = String.format("w%s-h%s",
                if (rect != null) rect!!.width else null,
                if (rect != null) rect!!.height else null)
        newUrl = m.replaceAll(replaceStr)
        url = newUrl
    }
}
