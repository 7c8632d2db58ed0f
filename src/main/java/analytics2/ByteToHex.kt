package analytics2

/**
 * Formats a byte as two lowercase hexadecimal digits.
 */
internal val ByteToHex: (Byte) -> String = { byte ->
    (byte.toInt() and 0xFF).toString(16).padStart(2, '0')
}
