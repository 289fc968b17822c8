/*
 * Asks a list of image header parsers, in order, for an image's orientation or type and returns
 * the first known answer, or -1 or UNKNOWN when the input is null or no parser knows. The stream
 * methods mark the stream once and rewind it after each parser, so each parser reads from the
 * marked start. A stream without mark support is first wrapped in a RecyclableBufferedInputStream
 * given the array pool.
 */
package com.bumptech.glide.load;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

public final class ImageHeaderParserUtils {

    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, final ArrayPool
            byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }

        InputStream toUse;
        if (!is.markSupported()) {
            toUse = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            toUse = is;
        }

        // The mark stays valid for 5 * 1024 * 1024 = 5,242,880 bytes; a parser reading past that
        // may make the reset fail.
        toUse.mark(5 * 1024 * 1024);
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation;
            try {
                orientation = parser.getOrientation(toUse, byteArrayPool);
            } finally {
                // Rewinds even when a parser throws, so the caller and the next parser get the
                // stream back at the marked start.
                toUse.reset();
            }
            // For example, parsers answering -1 and then 6 give 6, and any later parsers are not
            // asked.
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    /**
     * Same scheme as getOrientation(), returning the first type that isn't UNKNOWN.
     */
    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, InputStream is, ArrayPool byteArrayPool)
            throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream toUse;
        if (!is.markSupported()) {
            toUse = new RecyclableBufferedInputStream(is, byteArrayPool);
        } else {
            toUse = is;
        }
        toUse.mark(5 * 1024 * 1024);

        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type;
            try {
                type = parser.getType(toUse);
            } finally {
                toUse.reset();
            }
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    public static ImageHeaderParser.ImageType getType(List<ImageHeaderParser> parsers, ByteBuffer buffer)
            throws IOException {
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        // No mark or reset here; every parser is handed the same buffer object.
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageHeaderParser.ImageType type = parser.getType(buffer);
            if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                return type;
            }
        }

        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}
