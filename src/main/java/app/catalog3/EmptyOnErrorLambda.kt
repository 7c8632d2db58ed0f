package app.catalog3

internal class EmptyOnErrorLambda : Function1<Throwable, zt.r_2<List<Any>>> {

    override fun invoke(it: Throwable): zt.r_2<List<Any>> {
        // Replaces any error with an empty list, so the stream completes normally instead of
        // failing.
        return zt.r_2.k(emptyList<Any>())
    }

    companion object {
        @JvmField
        val emptyOnError = EmptyOnErrorLambda()
    }
}
