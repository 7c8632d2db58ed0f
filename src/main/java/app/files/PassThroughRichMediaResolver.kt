/*
 * A RichMediaLinkResolver that returns every URL unchanged.
 */
package app.files

import java.util.Date

class PassThroughRichMediaResolver : RichMediaLinkResolver {
    override fun extendRichMediaLink(url: String, cid: String, issueDate: Date): String {
        return url
    }
}
