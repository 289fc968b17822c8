/*
 * Unit tests for Option, a named setting with a default and a cache-key updater, and for Options,
 * which maps options to values and feeds them into a cache-key digest. HttpException's status
 * codes and the default DecodeFormat are checked as well.
 */
package app.load;

import static org.junit.Assert.*;

import java.security.MessageDigest;
import java.util.Arrays;

import org.junit.Test;

public class OptionsTest {

    /**
     * Writes the key bytes and then the value's low byte, so values 2 and 3 give different
     * digests.
     */
    static final Option.CacheKeyUpdater<Integer> WRITE =
            (keyBytes, value, digest) -> {
                digest.update(keyBytes);
                digest.update(value.byteValue());
            };

    /**
     * Feeds the key into a SHA-256 digest so that two keys can be compared byte for byte.
     */
    static byte[] digest(Key key) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        key.update(md);
        return md.digest();
    }

    @Test
    public void optionKeyDefaultAndEquality() {
        Option<Integer> a = Option.of("size", 3, WRITE);
        assertEquals("size", a.key);
        assertEquals(Integer.valueOf(3), a.getValue());
        assertArrayEquals("size".getBytes(Key.CHARSET), a.getKeyBytes());
        assertNull(Option.<Integer>keyOnly("size").getValue());
        // Only the key counts.
        assertEquals(a, Option.withValue("size", 9));
        // The hash code also depends on the key alone.
        assertEquals(a.hashCode(), Option.keyOnly("size").hashCode());
        assertNotEquals(a, Option.withValue("other", 3));
        assertNotEquals(a, "size");
    }

    @Test
    public void optionRejectsEmptyKeyAndNullUpdater() {
        // An empty key is rejected with IllegalArgumentException, and a null updater with
        // NullPointerException.
        try {
            Option.withValue("", 1);
            fail();
        } catch (IllegalArgumentException expected) { }
        try {
            Option.of("k", 1, null);
            fail();
        } catch (NullPointerException expected) { }
    }

    @Test
    public void optionsGetSetAndPutAll() {
        Option<Integer> size = Option.withValue("size", 3);
        Option<String> name = Option.withValue("name", "dflt");
        Options options = new Options();
        // An unset option returns its default. set returns the same Options for chaining. An
        // explicit null is stored and returned in place of the default.
        assertEquals(Integer.valueOf(3), options.get(size));
        assertSame(options, options.set(size, 5));
        assertEquals(Integer.valueOf(5), options.get(size));
        options.set(name, null);
        assertNull(options.get(name));

        Options copy = new Options();
        copy.set(size, 1);
        // putAll overwrites the copy's size of 1 with 5, so both maps then match in equality and
        // hash.
        copy.putAll(options);
        assertEquals(Integer.valueOf(5), copy.get(size));
        assertEquals(options, copy);
        assertEquals(options.hashCode(), copy.hashCode());
        copy.set(size, 6);
        assertNotEquals(options, copy);
    }

    @Test
    public void cacheKeyDigestsStoredValuesInStableOrder() throws Exception {
        Option<Integer> a = Option.of("alpha", 0, WRITE);
        Option<Integer> b = Option.of("beta", 0, WRITE);
        Options ab = new Options().set(a, 1).set(b, 2);
        Options ba = new Options().set(b, 2).set(a, 1);
        // Insertion order changes neither equality nor the digest, so options are digested in a
        // fixed order.
        assertEquals(ab, ba);
        assertArrayEquals(digest(ab), digest(ba));
        assertFalse(Arrays.equals(digest(ab), digest(new Options().set(a, 1).set(b, 3))));
        // Defaults and the no-op updater add nothing.
        byte[] empty = digest(new Options());
        // withValue uses the no-op updater, so its entry leaves the digest equal to the empty one.
        assertArrayEquals(empty, digest(new Options().set(Option.withValue("x", 1), 2)));
        assertFalse(Arrays.equals(empty, digest(new Options().set(a, 1))));
    }

    @Test
    public void httpExceptionAndDecodeFormat() {
        HttpException notFound = new HttpException(404);
        assertEquals(404, notFound.statusCode);
        assertEquals("Http request failed with status code: 404", notFound.getMessage());
        // Built from a message alone, the status code is -1.
        assertEquals(-1, new HttpException("timeout").statusCode);
        Throwable cause = new RuntimeException();
        assertSame(cause, new HttpException("bad", 500, cause).getCause());
        assertEquals(DecodeFormat.PREFER_ARGB_8888, DecodeFormat.DEFAULT);
    }
}
