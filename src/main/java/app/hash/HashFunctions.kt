/*
 * Hashes in one pass: each whole four-byte block is mixed and folded into h, the one to three
 * bytes left over are xored in, and a final avalanche spreads the bits; multiplications wrap at 32
 * bits.
 */
package app.hash

/**
 * The 32-bit hash the hotspot bloom filter is probed with (MurmurHash2, little-endian blocks of
 * four bytes, m = 0x5bd1e995, r = 24), over the first [length] bytes, from [seed].
 */
object HashFunctions {
    @JvmStatic
    fun hash32(data: ByteArray, length: Int, seed: Int): Int {
        val m = 0x5bd1e995
        val r = 24
        // length must not exceed data.size, or the reads below throw; mixing length into the seed
        // keeps inputs of different lengths apart.
        var h = seed xor length
        val blocks = length / 4
        for (i in 0 until blocks) {
            val offset = i * 4
            var k = (data[offset].toInt() and 0xff) or
                ((data[offset + 1].toInt() and 0xff) shl 8) or
                ((data[offset + 2].toInt() and 0xff) shl 16) or
                ((data[offset + 3].toInt() and 0xff) shl 24)
            k *= m
            k = k xor (k ushr r)
            k *= m
            h *= m
            h = h xor k
        }
        val tail = blocks * 4
        // Each case xors in all the remaining bytes itself, then multiplies once. For example,
        // length 7 gives one block and tail 4, so the remainder is 3 and bytes 6, 5 and 4 are
        // folded in.
        when (length - tail) {
            3 -> {
                h = h xor ((data[tail + 2].toInt() and 0xff) shl 16)
                h = h xor ((data[tail + 1].toInt() and 0xff) shl 8)
                h = h xor (data[tail].toInt() and 0xff)
                h *= m
            }
            2 -> {
                h = h xor ((data[tail + 1].toInt() and 0xff) shl 8)
                h = h xor (data[tail].toInt() and 0xff)
                h *= m
            }
            1 -> {
                h = h xor (data[tail].toInt() and 0xff)
                h *= m
            }
        }
        h = h xor (h ushr 13)
        h *= m
        h = h xor (h ushr 15)
        return h
    }
}
