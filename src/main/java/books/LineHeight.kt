package books

/**
 * Line spacing of the book reader's text, as a multiple of the font size (stored in the settings
 * as "books_line_height").
 */
enum class LineHeight(val value: Float) {
    SMALL(1.2f),
    MEDIUM(1.5f),
    LARGE(1.8f)
}
