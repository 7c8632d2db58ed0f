/*
 * Immutable editor state made of text plus a selection and an optional composition. Each range is
 * packed in a Long, with the start in the upper 32 bits and the end in the lower 32. Construction
 * clamps both ranges into 0..text length, and equality covers all three parts.
 */
package text.input

import text.model.AnnotatedString
import text.model.TextRange
import text.model.TextRangeUtils
import util.LongHashCombiner

class TextFieldValue(val text: AnnotatedString, selection: Long, composition: TextRange?) {
    val selection: Long
    val composition: TextRange?

    init {
        // Clamp the packed selection and composition ranges to the text bounds.
        val textLength = text.text.length
        val start = (selection shr 32).toInt().coerceIn(0, textLength)
        val end = (selection and 0xffffffffL).toInt().coerceIn(0, textLength)
        // A range already in bounds keeps its original value. Otherwise it is repacked: for
        // example, start 2 and end 9 on 5 characters become 2 and 5.
        this.selection = if (start != (selection shr 32).toInt() || end != (selection and 0xffffffffL).toInt()) TextRangeUtils.pack(start, end) else selection
        this.composition = composition?.let {
            val compositionStart = (it.packed shr 32).toInt().coerceIn(0, textLength)
            val compositionEnd = (it.packed and 0xffffffffL).toInt().coerceIn(0, textLength)
            val packed = if (compositionStart != (it.packed shr 32).toInt() || compositionEnd != (it.packed and 0xffffffffL).toInt()) {
                TextRangeUtils.pack(compositionStart, compositionEnd)
            } else {
                it.packed
            }
            TextRange(packed)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TextFieldValue) return false

        val otherDeref = other
        return selection == otherDeref.selection && composition == otherDeref.composition && text == otherDeref.text
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result *= 31
        result = LongHashCombiner.combine(selection, result, 31)
        // A null composition leaves the hash as computed from the text and selection.
        composition?.let { result += java.lang.Long.hashCode(it.packed) }
        return result
    }

    override fun toString(): String {
        return "TextFieldValue(text='" + text + "', selection=" + TextRange.format(selection) + ", composition=" + composition + ")"
    }
}
