/*
 * Adapts a Kotlin two-argument function to RxJava's BiFunction so Single.zip can combine the
 * thumbnail URL with the item list.
 */
package app.issues3

import io.reactivex.functions.BiFunction
import library.MyLibraryItem

class BiFunctionAdapter(val combiner:(String, List<MyLibraryItem>) -> Pair<String, List<MyLibraryItem>>)
    :BiFunction<String, List<MyLibraryItem>, Pair<String, List<MyLibraryItem>>>{

    override fun apply(t1:String,t2:List<MyLibraryItem>):Pair<String, List<MyLibraryItem>>{
        return combiner(t1,t2)
    }

}
