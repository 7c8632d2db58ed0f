/*
 * Parses a catalogueView XML tree into the maps and list passed to the constructor, then writes
 * sections, categories, publications, supplements, category links and editions to the writable
 * database inside one transaction. Parsing fills categories, sections, details and cidIndex; the
 * write phase reads only those collections, so entries already present before the call are written
 * too. cidIndex gives each content id its first-seen position, later used as the publication
 * order. The same details list that was appended to is returned.
 */
package app.catalog

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.db.CatalogRepository
import app.db.CategoryLinkDao
import app.db.NewspaperSupplementDao
import app.di.AppComponent3
import java.util.LinkedList
import xml.XmlNode
import logging.Logger2

/**
 * 目录导入器：解析 catalogueView 节点，并在一个事务中把分区、分类、出版物及其版本写入数据库。
 */
class CatalogueImporter(
    private val categories: HashMap<String, Category>,
    private val sections: HashMap<String, IssueSummary>,
    private val store: CatalogStore,
    private val details: LinkedList<CatalogStore.Publication>,
    private val parent: Category?,
    private val cidIndex: HashMap<String, Int>
) : (XmlNode?) -> List<CatalogStore.Publication> {
    /**
     * A null result skips parsing, but the transaction still runs, calling clearServiceData and
     * writing whatever the collections already hold.
     */
    override fun invoke(result: XmlNode?): List<CatalogStore.Publication> {
        // The counters are local to each call: category orders start at 1 because of the
        // pre-increment, and section orders start at 0.
        var categoryOrder = 0
        var sectionOrder = 0

        result?.let { content ->
            val catalogueView = content.child("catalogueView")
            catalogueView?.children.orEmpty().forEach { node ->
                when (node.name) {
                    "details" -> {
                        node.children.forEach { child ->
                            val maincid = child.attribute("maincid").orEmpty()
                            // The next index equals the current size, so positions stay dense and
                            // follow first-seen order; for maincids a, b, a, the result is a=0 and
                            // b=1, and the duplicate keeps 0.
                            if (maincid !in cidIndex) cidIndex[maincid] = cidIndex.size

                            val tag = child.attribute("tag").orEmpty()
                            // Empty pieces are dropped, so "x,,y" gives [x, y]. This local shadows
                            // the categories field inside this block.
                            val categories =
                                child.attribute("categories")
                                    .orEmpty()
                                    .split(",")
                                    .filter { it.isNotEmpty() }
                            val supplements =
                                child.attribute("supplements")
                                    .orEmpty()
                                    .split(",")
                                    .filter { it.isNotEmpty() }
                            val editions =
                                child.attribute("editions")
                                    .orEmpty()
                                    .split(",")
                                    .filter { it.isNotEmpty() }
                            val nightEditionCid = child.attribute("night_edition").orEmpty()
                            details.add(
                                CatalogStore.Publication(maincid, tag, categories, supplements, editions, nightEditionCid)
                            )
                        }
                    }

                    "categories" -> node.children.forEach { child ->
                        val title = child.attribute("title").orEmpty()
                        val id = child.attribute("id").orEmpty()
                        val category = Category(id, title)
                        category.order = ++categoryOrder
                        category.serviceId = store.service.serviceId
                        category.parent = parent
                        categories[id] = category
                    }

                    "sections" -> node.children.forEach { child ->
                        val title = child.attribute("title").orEmpty()
                        // Unlike the details lists, these cids are not filtered, so "a,,b" yields
                        // three entries, and each one gets an index and a link.
                        val cids =
                            child.attribute("content")
                                .orEmpty()
                                .split(",")
                        val serviceId = store.service.serviceId
                        // Sections are keyed by title, so a repeated title replaces the earlier
                        // entry, while sectionOrder still advances.
                        sections[title] = IssueSummary(title, title, sectionOrder, cids)
                        sectionOrder++
                        cids
                            .filter { it !in cidIndex }
                            .forEach { cid -> cidIndex[cid] = cidIndex.size }
                    }
                }
            }
            // Released once parsing ends; content is not read afterwards.
            content.release()
        }

        val db: SQLiteDatabase = AppComponent3.current().databaseHelper.writableDatabase
        try {
            db.beginTransaction()
            // This runs inside the transaction, so it rolls back together with the inserts if
            // anything escapes before setTransactionSuccessful.
            CatalogStore.clearServiceData(store, db)
            sections.values.forEach { day ->
                val displayName = day.title
                val serviceId = store.service.serviceId
                // A per-row failure is logged and the loop moves on to the next section instead of
                // aborting the import.
                try {
                    val categoryValues =
                            ContentValues().apply {
                                put("service_id", serviceId)
                                put("id", displayName)
                                put("name", displayName)
                                put("display_name", displayName)
                                put("slug", displayName)
                                put("parent_name", null as String?)
                                put("category_order", day.pageCount)
                            }
                    db.insert("categories", null, categoryValues)
                } catch (e: Exception) {
                    Logger2.log(e)
                }
                // Each cid is linked under the section title, with its position in that section's
                // list.
                day.newspaperCids.forEachIndexed { index, cid ->
                    CategoryLinkDao.insertCategoryLink(
                        db,
                        serviceId,
                        displayName,
                        index,
                        cid
                    )
                }
            }
            categories.values.forEach { category ->
                val categoryOrder = category.order + sections.values.size
                try {
                    val categoryValues =
                            ContentValues().apply {
                                put("service_id", category.serviceId)
                                put("id", category.categoryId)
                                put("name", category.name)
                                put("display_name", category.displayName)
                                put("slug", category.slug)
                                put("parent_name", category.parent?.name)
                                put("category_order", categoryOrder)
                            }
                    db.insert("categories", null, categoryValues)
                } catch (e: Exception) {
                    Logger2.log(e)
                }
            }
            val repository: CatalogRepository = AppComponent3.current().getBookDb()
            details.forEach { publication ->
                val serviceId = store.service.serviceId
                // Any cid missing from cidIndex gets Int.MAX_VALUE, which places it after every
                // indexed publication.
                val cidOrder = cidIndex[publication.cid] ?: Int.MAX_VALUE
                repository.insertPublication(db, serviceId, publication.cid, cidOrder)
                // Each supplement's order is its position within this publication's supplements
                // attribute.
                publication.supplements.forEachIndexed { index, cid ->
                    repository.insertCategoryOrder(db, serviceId, cid, index)
                    NewspaperSupplementDao.insertSupplement(
                        db,
                        serviceId,
                        publication.cid,
                        cid
                    )
                }
                publication.categories.forEach { categoryId ->
                    val category = categories[categoryId]
                    // An id that has no parsed category is still linked, with an empty name and
                    // order 0.
                    val categoryName: String = category?.name.orEmpty()
                    val categoryOrder: Int = category?.order ?: 0
                    CategoryLinkDao.insertCategoryLink(db, serviceId, categoryName, categoryOrder, publication.cid)
                }
                // Editions get their list position as order_num. The night edition cid is parsed
                // but not written here.
                publication.editions.forEachIndexed { index, editionCid ->
                    try {
                        val values =
                                ContentValues().apply {
                                    put("cid", editionCid)
                                    put("parent_cid", publication.cid)
                                    put("order_num", index)
                                    put("service_id", serviceId)
                                }
                        db.insert("newspaper_edition", null, values)
                    } catch (e: Exception) {
                        Logger2.d(e)
                    }
                }
            }
            // This is reached only if no exception escaped the per-row try blocks; otherwise
            // endTransaction rolls back the clearing and every insert.
            db.setTransactionSuccessful()
        } catch (e: Exception) {
            // The failure is logged and not rethrown, so the caller cannot tell a rolled-back
            // import from a committed one.
            Logger2.d(e)
        } finally {
            db.endTransaction()
        }
        // details is returned whether the transaction committed or not.
        return details
    }
}
