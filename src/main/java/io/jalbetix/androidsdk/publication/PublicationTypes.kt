package io.jalbetix.androidsdk.publication

/** The manifest formats Publication.makePublication is asked to open. */
enum class PublicationTypes {
    Readium,
    EPUB,
    W3C
}
