package app.actions

/**
 * The kind value is stored but not used; every value is passed to the function.
 */
class ActionConsumer(
    val kind: Int,
    val function: mv.l_2
) : cu.e_2 {
    override fun accept(o: Any?) {
        function.invoke(o)
    }
}
