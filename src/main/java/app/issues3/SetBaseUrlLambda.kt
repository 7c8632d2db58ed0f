/*
 * Stores a received base URL on the view model; a null value throws NullPointerException.
 */
package app.issues3

import kotlin.jvm.internal.Lambda

class SetBaseUrlLambda(val viewModel:IssueViewModel):Lambda<Unit>(1),(String?) -> Unit{

    override fun invoke(baseUrl:String?){
        viewModel.baseUrl=baseUrl!!
    }
}
