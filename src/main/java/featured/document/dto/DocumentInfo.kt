package featured.document.dto

import java.io.Serializable
import java.util.Date

/**
 * One item of featured content as the app shows it: a document, a publication, or a placeholder
 * that keeps an empty slot.
 */
sealed class DocumentInfo : Serializable {

    /**
     * A featured document (a PDF or similar file set with page images). [entries] are its files;
     * their paths are relative to the content server.
     */
    data class DocumentData(
        val id: String,
        val title: String,
        val subtitle: String? = null,
        val date: String? = null,
        val pageCount: Int? = null,
        val previewInfo: PreviewInfo? = null,
        @JvmField
        val entries: List<DocumentFile>? = null,
    ) : DocumentInfo() {

        /**
         * The cover image: its size and the image id the server serves it under.
         */
        data class PreviewInfo(
            val width: Int?,
            val height: Int?,
            val imageId: String?,
        ) : Serializable {
            val url: String?
                get() = imageId
        }

        class Page {
            /**
             * A rectangle on a page, in page units.
             */
            data class Area(
                val x: Double,
                val y: Double,
                val width: Double,
                val height: Double,
            ) : Serializable

            /**
             * A linked region of a page: [url] is its target, [type] the kind of link.
             */
            data class Element(
                val url: String,
                val type: String,
                val areas: List<Area>,
            ) : Serializable

            data class PageData(
                val pageNumber: Int,
                val width: Int,
                val height: Int,
                val imageId: String?,
                val elements: List<Element>?,
            ) : Serializable
        }
    }

    /**
     * A featured publication of the catalog.
     */
    data class Publication2(
        val id: Int?,
        val cid: String?,
        val type: String?,
        val displayName: String?,
        val displayNameLang: String?,
        val slug: String?,
        val language: String?,
        val isSupplement: Boolean?,
        val isFree: Boolean?,
        val isSmart: Boolean?,
        val rank: Int?,
        val latestIssue: LatestIssue?,
        val categories: List<Int>?,
        val countries: List<String>?,
    ) : DocumentInfo() {

        data class LatestIssue(
            val issueDate: Date?,
            val pageSize: PageSize?,
        ) : Serializable {

            data class PageSize(
                val width: Int?,
                val height: Int?,
            ) : Serializable
        }
    }

    /**
     * Keeps the slot of an item that is not loaded yet.
     */
    open class Placeholder : DocumentInfo()

    /**
     * Content of an unknown or missing type.
     */
    object Empty : Placeholder()
}
