/*
 * Stores the zipped thumbnail base URL on the view model as a side effect and passes the item list
 * through unchanged.
 */
package app.issues3

import kotlin.jvm.internal.Lambda
import library.MyLibraryItem

class ApplyBaseUrlLambda(val viewModel:MyLibraryViewModel):
    Lambda<List<MyLibraryItem>>(1),
    (Pair<String, List<MyLibraryItem>>) -> List<MyLibraryItem>{

    override fun invoke(data:Pair<String, List<MyLibraryItem>>):List<MyLibraryItem> {
        viewModel.baseUrl=data.first
        return data.second
    }

}
