package app.publications.hub

class CidRunnable(private val viewModel: PublicationViewModel, private val cid:String) : cu.a_2 {
	override fun run() {
		// Saves the cid captured at construction.
		this.viewModel.saveCid(this.cid)
	}

}
