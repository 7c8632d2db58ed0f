/*
 * Action that assigns the captured cid to the publication view model.
 */
package app.publications.hub

class CidRunnable(private val viewModel: PublicationViewModel, private val cid:String) : io.reactivex.functions.Action {
	override fun run() {
		this.viewModel.cid = this.cid
	}

}
