/*
 * Asks a list of image header parsers, in order, for an image's orientation or type, and returns
 * the first known answer. The stream versions wrap a stream that cannot mark in a
 * BufferedMarkStream drawing on the byte pool. They mark the stream once and reset it after every
 * parser, so each parser reads from the same start. The ByteBuffer version calls BufferUtil.rewind
 * after each parser instead. A null source gives -1 or UNKNOWN, and so does a list in which no
 * parser recognises the data.
 */
package com.bumptech.glide.load;

import buffers.BufferUtil;

import pool.BytePool;

import streams.BufferedMarkStream;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class a_2 {

    public static int a(BytePool byteArrayPool, InputStream stream, List parsers)
            throws IOException {
        if (stream == null) {
            return -1;
        } else {
            if (!stream.markSupported()) {
                stream = new BufferedMarkStream(stream, byteArrayPool);
            }

            // Parsers may read up to 5242880 bytes past the mark; reading further can make the
            // later reset fail.
            stream.mark(5242880);
            int size = parsers.size();

            for (int index = 0; index < size; ++index) {
                ImageHeaderParser parser = (ImageHeaderParser) parsers.get(index);
                int orientation;
                try {
                    orientation = parser.getOrientation(stream, byteArrayPool);
                } finally {
                    // The reset sits in finally so the next parser starts at the mark even if this
                    // one throws; the exception still propagates.
                    stream.reset();
                }

                // -1 means this parser found no orientation. If the first parser gives -1 and the
                // second gives 6, the result is 6 and later parsers are skipped.
                if (orientation != -1) {
                    return orientation;
                }
            }

            return -1;
        }
    }

    public static ImageHeaderParser.ImageType b(BytePool byteArrayPool, InputStream in, List parsers) throws IOException {
        if (in == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            if (!in.markSupported()) {
                in = new BufferedMarkStream((InputStream) in, byteArrayPool);
            }

            ((InputStream) in).mark(5242880);
            int size = parsers.size();

            for (int index = 0; index < size; ++index) {
                ImageHeaderParser parser = (ImageHeaderParser) parsers.get(index);
                ImageHeaderParser.ImageType type;
                try {
                    type = parser.getType((InputStream) in);
                } finally {
                    ((InputStream) in).reset();
                }

                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }
    }

    public static ImageHeaderParser.ImageType c(List<ImageHeaderParser> parsers, ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        } else {
            int size = parsers.size();

            for (int index = 0; index < size; ++index) {
                ImageHeaderParser parser = parsers.get(index);
                ImageHeaderParser.ImageType type;
                try {
                    type = parser.getType(byteBuffer);
                } finally {
                    BufferUtil.rewind(byteBuffer);
                }

                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            }

            return ImageHeaderParser.ImageType.UNKNOWN;
        }

    }
}
