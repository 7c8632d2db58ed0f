package feedtheme

/**
 * Links tapped in a text view: the view's movement method hands the link to an
 * [ExternalLinkListener], which asks before the link is opened.
 */
class LinkClickSupport {
    interface ExternalLinkListener {
        fun showExternalLinkDialog(link: String)
    }
}
