/*
 * Interest model whose equality and hash depend only on id, so two interests with the same id but
 * different names count as equal.
 */
package interests

public class Interest(
    public val name: String,
    public val id: Int,
    public val description: String?,
    public val imageId: String?,
) {
    override fun equals(other: Any?): Boolean = (other != null && other is Interest) && this.id == other.id
    override fun hashCode(): Int = this.id.hashCode()
    override fun toString(): String {
        return "Interest(id=$id, name=$name, description=$description, imageId=$imageId)"
    }
}
