/*
 * Stateless singleton that pairs the thumbnail base URL with the item list for the zip in
 * loadItems, through BiFunctionAdapter.
 */
package app.issues3

import kotlin.jvm.internal.Lambda
import library.MyLibraryItem

object ZipPairLambda:Lambda<Pair<String, List<MyLibraryItem>>>(2)
    , (String, List<MyLibraryItem>) -> Pair<String, List<MyLibraryItem>>{

    override fun invoke(baseUrl:String, items:List<MyLibraryItem>):Pair<String, List<MyLibraryItem>> {
        return Pair(baseUrl, items)
    }

}
