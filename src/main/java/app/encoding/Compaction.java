/*
 * Turns raw bytes, digit strings and text into base-900 codeword values, appending each value to a
 * StringBuilder as one char. Bytes go in six at a time and come out as five values. Digits go up
 * to 44 at a time through BigInteger. Text goes through four sub-modes that use two lookup tables
 * built in the static block.
 */
package app.encoding;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Compaction {
    public static final byte[] upperAlphabet = new byte[] {};
    public static final byte[] lowerAlphabet = new byte[] {};
    /**
     * Both tables map a character code to its position in the matching alphabet, holding -1 for
     * codes not in that alphabet. Only codes 0 to 127 fit.
     */
    public static final byte[] upperIndex = new byte[128];
    public static final byte[] lowerIndex = new byte[128];

    public static final Charset latin1 = StandardCharsets.ISO_8859_1;

    static {
        Arrays.fill(upperIndex, (byte) -1);

        for (int idx = 0; idx < upperAlphabet.length; idx++) {
            byte c = upperAlphabet[idx];
            if (c > 0) {
                upperIndex[c] = (byte) idx;
            }
        }

        Arrays.fill(lowerIndex, (byte) -1);

        for (int idx = 0; idx < lowerAlphabet.length; idx++) {
            byte c = lowerAlphabet[idx];
            if (c > 0) {
                lowerIndex[c] = (byte) idx;
            }
        }
    }

    /**
     * Writes a marker char first. It then writes each full group of six bytes as five base-900
     * values, and each leftover byte as one char valued 0 to 255.
     */
    public static void encodeBytes(byte[] buffer, int length, int offset, StringBuilder sb) {
        // A single byte at offset 0 takes precedence over the other markers. A length of 0 counts
        // as a multiple of six.
        if (length == 1 && offset == 0) {
            sb.append('\u0391');
        } else if (length % 6 == 0) {
            sb.append('\u039c');
        } else {
            sb.append('\u0385');
        }

        int idx;
        for (idx = 0; length - idx >= 6; idx += 6) {
            long result = 0;
            for (int idx2 = 0; idx2 < 6; idx2++) {
                // Six unsigned bytes give a value below 2^48, which is less than 900^5, so five
                // digits always suffice. For example, 00 00 00 00 01 00 is 256 and is appended as
                // 0,0,0,0,256.
                result = (result << 8) + (buffer[idx + idx2] & 0xFF);
            }

            long[] dest = new long[5];
            for (int idx2 = 0; idx2 < 5; idx2++) {
                dest[idx2] = result % 900;
                result /= 900;
            }

            for (int idx2 = 4; idx2 >= 0; idx2--) {
                sb.append((char) dest[idx2]);
            }
        }

        while (idx < length) {
            sb.append((char) (buffer[idx] & 0xFF));
            idx++;
        }
    }

    /**
     * Converts length digits of s, starting at offset, into base-900 values in chunks of at most
     * 44 digits. A non-digit character makes BigInteger throw NumberFormatException.
     */
    public static void encodeNumeric(int offset, int length, String s, StringBuilder sb) {
        StringBuilder temp = new StringBuilder(length / 3 + 1);
        BigInteger nine = BigInteger.valueOf(900);
        BigInteger zero = BigInteger.valueOf(0);

        int len;
        for (int idx = 0; idx < length; idx += len) {
            temp.setLength(0);
            len = Math.min(44, length - idx);
            // The leading 1 preserves leading zeros. For example, "123" becomes 1123, which is
            // 1×900+223, and is written as 1 then 223.
            BigInteger bigInteger = new BigInteger("1" + s.substring(offset + idx, offset + idx + len));

            do {
                temp.append((char) (bigInteger.mod(nine).intValue()));
                bigInteger = bigInteger.divide(nine);
            } while (!bigInteger.equals(zero));

            for (int idx2 = temp.length() - 1; idx2 >= 0; idx2--) {
                sb.append(temp.charAt(idx2));
            }
        }
    }

    /**
     * Encodes length characters, starting at offset, as values 0 to 29 in four sub-modes: 0 for
     * capitals, 1 for lowercase, 2 for characters in upperIndex, and any other value for
     * characters in lowerIndex. The values are packed two per output char, and the final sub-mode
     * is returned.
     */
    public static int encodeText(CharSequence charSequence, int offset, int length, StringBuilder sb, int mode) {
        StringBuilder temp = new StringBuilder(length);
        int idx = 0;
        // At least one character is read, so length must be at least 1. A continue skips the
        // increment, so a character that caused a latch is encoded again in the new mode.
        do {
            char ch = charSequence.charAt(offset + idx);
            byte[] idxLower = lowerIndex;
            byte[] idxUpper = upperIndex;
            switch (mode) {
                case 0:
                    if (isUpper(ch)) {
                        if (ch == ' ') {
                            temp.append((char) 26);
                        } else {
                            temp.append((char)(ch - 'A'));
                        }
                        break;
                    }
                    if (isLower(ch)) {
                        temp.append((char) 27);
                        mode = 1;
                        continue;
                    }
                    // Characters that reach the tables must be below 128, otherwise the lookup
                    // throws ArrayIndexOutOfBoundsException.
                    if (idxUpper[ch] != -1) {
                        temp.append((char) 28);
                        mode = 2;
                        continue;
                    }
                    temp.append((char) 29);
                    temp.append((char) idxLower[ch]);
                    break;
                case 1:
                    if (isLower(ch)) {
                        if (ch == ' ') {
                            temp.append((char) 26);
                        } else {
                            temp.append((char)(ch - 'a'));
                        }
                    } else {
                        if (isUpper(ch)) {
                            temp.append((char) 27);
                            temp.append((char)(ch - 'A'));
                        } else if (idxUpper[ch] != -1) {
                            temp.append((char) 28);
                            mode = 2;
                            continue;
                        } else {
                            temp.append((char) 29);
                            temp.append((char) idxLower[ch]);
                        }
                    }
                    break;
                case 2:
                    if (idxUpper[ch] != -1) {
                        temp.append((char) idxUpper[ch]);
                        break;
                    }
                    if (isUpper(ch)) {
                        temp.append((char) 28);
                        mode = 0;
                        continue;
                    }
                    if (isLower(ch)) {
                        temp.append((char) 27);
                        mode = 1;
                        continue;
                    }
                    // Latching to mode 3 needs the following character to be in lowerIndex too.
                    // Otherwise 29 shifts for just this one character.
                    if (offset + idx + 1 < length && idxLower[charSequence.charAt(offset + idx + 1)] != -1) {
                        temp.append((char) 25);
                        mode = 3;
                        continue;
                    }
                    temp.append((char) 29);
                    temp.append((char) idxLower[ch]);
                    break;
                default:
                    if (idxLower[ch] == -1) {
                        temp.append((char) 29);
                        mode = 0;
                        continue;
                    }
                    temp.append((char) idxLower[ch]);
                    break;
            }
            if (++idx >= length) {
                break;
            }
        } while (true);

        int tempLength = temp.length();
        char in = 0;
        // Each pair of values becomes first×30+second. For example, "AB" in mode 0 gives 0 and 1,
        // packed as 1.
        for (int i = 0; i < tempLength; i++) {
            if (i % 2 != 0) {
                in = (char) (in * 30 + temp.charAt(i));
                sb.append(in);
            } else {
                in = temp.charAt(i);
            }
        }

        // An odd count is padded with 29: "ABC" gives 0,1,2, written as 1 then 89.
        if (tempLength % 2 != 0) {
            sb.append((char) (in * 30 + 29));
        }

        return mode;
    }

    /**
     * Space counts as both upper and lower, so modes 0 and 1 encode it as 26 without switching.
     */
    public static boolean isLower(char c) {
        return c == ' ' || c >= 'a' && c <= 'z';
    }

    public static boolean isUpper(char c) {
        return c == ' ' || c >= 'A' && c <= 'Z';
    }
}
