/*
 * Both outcomes deselect the issue. An error also sets result.isFree to !isDownloadCancel, pushes
 * it to hasCoverSubject and emits the message, or an empty one when null.
 */
package app.issues3

import catalog.xml.SubscriptionManager

class DownloadCallback(val viewModel:IssueViewModel,val isDownloadCancel:Boolean):SubscriptionManager.SubscriptionCallback{

    override fun onSuccess(){
        viewModel.setSelected(false)
    }

    override fun onError(message:String?){
        viewModel.setSelected(false)
        viewModel.result.isFree=!isDownloadCancel
        viewModel.hasCoverSubject.onNext(viewModel.result.isFree)
        viewModel.titleSubject.onNext(message ?: "")
    }

}
