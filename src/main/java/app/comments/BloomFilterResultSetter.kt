package app.comments

import app.mirovik.Mirovik

class BloomFilterResultSetter(
    val owner: MirovikHolder
) : (Any?) -> Unit {
    /**
     * A null result clears the owner's mirovik.
     */
    override fun invoke(result: Any?) {
        owner.mirovik = result as Mirovik?
    }
}
