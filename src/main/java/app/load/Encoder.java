package app.load;

import java.io.File;

/**
 * Writes data to a file, returning whether it succeeded.
 *
 * @param <T> The type of the data to write.
 */
public interface Encoder<T> {
    boolean encode(T data, File file, Options options);
}
