/*
 * Pairs the supplement and regional lists with supplements first, the order in which
 * ApplyCombinedLists destructures them.
 */
package app.publications.hub

import com.evsanor.pressreader.android.publications.model.HubItem

object CombineSupplementsRegional : (List<HubItem.Newspaper>, List<HubItem.Newspaper>) -> Pair<List<HubItem.Newspaper>, List<HubItem.Newspaper>> {
    override fun invoke(supplements: List<HubItem.Newspaper>, regional: List<HubItem.Newspaper>): Pair<List<HubItem.Newspaper>, List<HubItem.Newspaper>> = supplements to regional
}
