/*
 * A tag with a numeric id, a name and a weight.
 */
package app.article2

data class Tag(val id: Int, val name: String, val weight: Double)
