package library

import java.io.File

/**
 * An issue opened from a folder on the device instead of the library's downloads: the reader
 * fills it from the folder's queue file (issue id, title, page count, direction...) and marks every
 * part present, since the folder already holds them all.
 */
class LocalFolderItem : MyLibraryItem() {
    lateinit var folder: File
    var mid: Long = 0
    val status get() = state
    val readyStatus = STATE_READABLE
    var totalPages = 0
    var sourceType = 0
    var parentName: String? = null
    var country: String? = null
    var language: String? = null
    var pelriDorDisabled = false
    var certificate: String? = null
    var encryptionType: String? = null
    var password: String? = null
    var pagesDownloaded = false
    var layoutDownloaded = false
    var thumbnailsDownloaded = false
    var fontsDownloaded = false
    var imagesDownloaded = false
    var articlesDownloaded = false
    var mediaDownloaded = false
    var pdfDownloaded = false
    var tocDownloaded = false
    var hotspotsDownloaded = false
    var radioDownloaded = false
    var supplementsDownloaded = false
    var translationsDownloaded = false
    var readingMapDownloaded = false
    var smartLayoutDownloaded = false
    var coverDownloaded = false

    /** The item's files are those of its folder. */
    fun init() {
        customDir = folder
        isLocal = true
    }

    fun getFolder(create: Boolean): File {
        if (create && !folder.exists()) folder.mkdirs()
        return folder
    }
}
