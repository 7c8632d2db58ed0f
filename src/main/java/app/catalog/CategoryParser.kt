/*
 * Walks an XML tree of category nodes depth-first, creating or refreshing Category objects in a
 * cache that the caller supplies, keyed by name. Each category's parent is the category of its
 * enclosing node, or the given parent at the top level. Each node's children are fully handled
 * before its next sibling.
 */
package app.catalog

import com.evsanor.pressreader.android.core.Service
import app.util.DateFormats
import xml.XmlNode

class CategoryParser(@JvmField val catalog: CatalogUpdater) {
    @JvmField
    val service: Service

    init {
        service = catalog.getService()
    }

    fun loadCategories(
        categoryCache: HashMap<String, Category>,
        parentNode: XmlNode,
        parent: Category?
    ) {
        for (categoryNode in parentNode.children) {
            val categoryName = categoryNode.getAttribute("name")
            // The name attribute is the key, so a name that repeats anywhere in the tree reuses
            // one object, and its fields and parent end up as the last occurrence set them.
            val category = if (categoryCache.containsKey(categoryName)) {
                // known category: refresh its attributes, the service id stays as it is
                categoryCache[categoryName]!!.apply {
                    name = DateFormats.getStringOr(categoryNode, "name", null)!!
                    displayName = DateFormats.getStringOr(categoryNode, "display-name", name)!!
                    slug = DateFormats.getStringOr(categoryNode, "slug", name)!!
                    categoryId = DateFormats.getStringOr(categoryNode, "id", categoryId)
                    // An absent order attribute resets order to 0 instead of keeping the previous
                    // value.
                    order = Integer.parseInt(DateFormats.getStringOr(categoryNode, "order", "0"))
                    this.parent = parent
                }
            } else {
                val newCategory =
                    Category.Factory.create(service.serviceId, categoryNode).apply {
                        this.parent = parent
                    }
                categoryCache[categoryName] = newCategory
                newCategory
            }
            // child nodes become sub-categories of this one
            loadCategories(categoryCache, categoryNode, category)
        }
    }
}
