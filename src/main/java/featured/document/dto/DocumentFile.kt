package featured.document.dto

import java.io.Serializable

/**
 * One file of a featured document: its path on the content server and its MIME type.
 */
data class DocumentFile(
    @JvmField
    val path: String?,
    val mimeType: String?,
) : Serializable
