package app.publications.hub

object ErrorLogger2 : Function1<Throwable, Unit>  {
	override operator fun invoke(p0:Throwable) {
		val forest = n00.a_2.a
		// Tags the message with BOOK; a null message is logged as an empty string.
		forest.n("BOOK")
		forest.c(p0.message ?: "")
	}
}
