package app.sections

internal object ErrorLogLambda : (Throwable) -> Unit {
	override fun invoke(error: Throwable) {
		n00.a_2.a.d(error)
	}
}
