/*
 * Models one node of a catalog category tree, with a parent link, depth, display name, slug and
 * sort order, and builds it from XML attributes. Equality and hashing cover the id, name, parent,
 * depth, display name and slug, but not order or any inherited fields, so two categories that
 * differ only in order compare equal.
 */
package app.catalog

import app.util.DateFormats
import xml.XmlNode

class Category(@JvmField var categoryId: String?, @JvmField var name: String) : CacheEntry() {
    @JvmField
    var parent: Category? = null
    @JvmField
    var depth = 0
    @JvmField
    var displayName: String = name
    @JvmField
    var slug: String = name
    @JvmField
    var order = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Category

        if (categoryId != other.categoryId) return false
        if (name != other.name) return false
        if (parent != other.parent) return false
        if (depth != other.depth) return false
        if (displayName != other.displayName) return false
        if (slug != other.slug) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal categories hash alike; the parent's hash
        // recurses up the whole ancestor chain.
        var result = categoryId?.hashCode() ?: 0
        result = 31 * result + name.hashCode()
        result = 31 * result + (parent?.hashCode() ?: 0)
        result = 31 * result + depth
        result = 31 * result + displayName.hashCode()
        result = 31 * result + slug.hashCode()
        return result
    }

    fun getName(): String = name

    override fun toString(): String = "Category(id=$categoryId, name=$name)"

    object Factory {
        @JvmStatic
        fun create(serviceId: Long, attributes: XmlNode): Category {
            // The name attribute is required: a null result here makes the !! throw.
            val name = DateFormats.getStringOr(attributes, "name", null)!!
            return Category(DateFormats.getStringOr(attributes, "id", null), name).apply {
                // Display name and slug fall back to the name when their attributes are absent.
                displayName = DateFormats.getStringOr(attributes, "display-name", name)!!
                slug = DateFormats.getStringOr(attributes, "slug", this.name)!!
                // A missing order becomes 0, while a non-numeric one makes parseInt throw
                // NumberFormatException.
                order = Integer.parseInt(DateFormats.getStringOr(attributes, "order", "0"))
                this.serviceId = serviceId
            }
        }
    }

}
