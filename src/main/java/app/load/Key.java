package app.load;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Something that identifies a load for caching: it writes its identity into a cache key digest.
 */
public interface Key {
    Charset CHARSET = StandardCharsets.UTF_8;

    void update(MessageDigest messageDigest);
}
