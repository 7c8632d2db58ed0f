package books

/** Alignment of the book reader's text (stored in the settings by name as "books_text_alignment"). */
enum class TextAlignment {
    LEFT,
    JUSTIFY
}
