/*
 * Function object that passes each updated list of page label infos straight to the navigator.
 */
package io.jalbetix.androidsdk.navigator

internal class PageLabelInfoChangedHandler(private val navigator: Navigator) :
    (List<PageLabelInfo>) -> Unit {
    override fun invoke(pageLabelInfos: List<PageLabelInfo>) {
        navigator.onPageLabelInfoChanged(pageLabelInfos)
    }
}
