/*
 * Tests ImageHeaderParserUtils, which asks each parser in turn for an image's type or orientation.
 * The fake parsers read the whole stream, so a later parser gets a correct answer only if the
 * utility shows it the stream from the start, including streams that cannot mark. A markable
 * stream must end up back at its start, even when a parser throws. Null streams, no match and an
 * empty parser list all give UNKNOWN or -1.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.*;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public class ParserLookupTest {

    /** Reads the whole stream and answers only when its first byte is the one it knows. */
    static final class Parser implements ImageHeaderParser {
        final int magic;
        final ImageType type;

        Parser(int magic, ImageType type) {
            this.magic = magic;
            this.type = type;
        }

        /**
         * Reads the first byte and then drains the stream, so a later parser sees nothing unless
         * the stream is rewound or buffered. A first byte of 'X' throws.
         */
        boolean knows(InputStream is) throws IOException {
            int first = is.read();
            while (is.read() != -1) { }
            if (first == 'X') throw new IOException("broken");
            return first == magic;
        }

        @Override public ImageType getType(InputStream is) throws IOException {
            return knows(is) ? type : ImageType.UNKNOWN;
        }

        @Override public ImageType getType(ByteBuffer buffer) {
            return buffer.get(0) == magic ? type : ImageType.UNKNOWN;
        }

        @Override public int getOrientation(InputStream is, ArrayPool pool) throws IOException {
            // Orientation comes from the magic byte: 'A' gives 1 and 'B' gives 2.
            return knows(is) ? magic - 'A' + 1 : -1;
        }
    }

    /**
     * The 'A' parser runs first, so for "Bxyz" it drains the stream before the 'B' parser is
     * asked.
     */
    static final List<ImageHeaderParser> PARSERS =
            Arrays.asList(new Parser('A', ImageType.JPEG), new Parser('B', ImageType.PNG));

    /**
     * This stream reports no mark support, so the utility has to supply its own rewindable stream.
     */
    static InputStream unmarkable(String s) {
        return new FilterInputStream(new ByteArrayInputStream(s.getBytes())) {
            @Override public boolean markSupported() { return false; }
        };
    }

    @Test
    public void laterParserSeesStreamFromStart() throws IOException {
        // A result of 2 shows that the 'B' parser still read 'B' after the 'A' parser had drained
        // the stream.
        assertEquals(2, ImageHeaderParserUtils.getOrientation(PARSERS, unmarkable("Bxyz"), null));
        assertEquals(ImageType.PNG, ImageHeaderParserUtils.getType(PARSERS, unmarkable("Bxyz"), null));
        assertEquals(1, ImageHeaderParserUtils.getOrientation(PARSERS, unmarkable("Axyz"), null));
        assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(PARSERS, unmarkable("Axyz"), null));
        // A markable stream is used as is and left at its start.
        InputStream is = new ByteArrayInputStream("Bq".getBytes());
        assertEquals(2, ImageHeaderParserUtils.getOrientation(PARSERS, is, null));
        assertEquals('B', is.read());
    }

    @Test
    public void unknownResults() throws IOException {
        // A null stream, a stream no parser knows and an empty parser list all give -1 or UNKNOWN.
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(PARSERS, null, null));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(PARSERS, null, null));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(PARSERS, null));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(PARSERS, unmarkable("Zz"), null));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(PARSERS, unmarkable("Zz"), null));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(Collections.<ImageHeaderParser>emptyList(), unmarkable("A"), null));
    }

    @Test
    public void throwingParserStillResetsStream() throws IOException {
        // 'X' makes the first parser throw. The exception propagates, but the stream is reset so
        // 'X' can be read again.
        InputStream is = new ByteArrayInputStream("Xy".getBytes());
        try {
            ImageHeaderParserUtils.getOrientation(PARSERS, is, null);
            fail();
        } catch (IOException expected) {
            assertEquals('X', is.read());
        }
    }

    @Test
    public void bufferLookup() throws IOException {
        // Buffers are matched by their byte at index 0, and a byte no parser knows gives UNKNOWN.
        assertEquals(ImageType.PNG, ImageHeaderParserUtils.getType(PARSERS, ByteBuffer.wrap("B".getBytes())));
        assertEquals(ImageType.JPEG, ImageHeaderParserUtils.getType(PARSERS, ByteBuffer.wrap("A".getBytes())));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(PARSERS, ByteBuffer.wrap("C".getBytes())));
    }
}
