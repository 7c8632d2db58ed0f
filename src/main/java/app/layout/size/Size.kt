/*
 * Holds width and height as Dimension values; DEFAULT fills the parent in both.
 */
package app.layout.size

data class Size(val width: Dimension, val height: Dimension) {

    companion object {
        val DEFAULT: Size = Size(
            width = Dimension.FillParent,
            height = Dimension.FillParent
        )
    }

}
