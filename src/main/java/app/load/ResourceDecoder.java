package app.load;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for decoding resources of a particular type.
 *
 * @param <T> The type of data that will be decoded.
 * @param <Z> The type of the resource that will be returned.
 */
public interface ResourceDecoder<T, Z> {
  /**
   * Returns {@code true} if this decoder can decode the given source.
   *
   * @param source The data the decoded resource would represent.
   * @param options The options to apply when decoding.
   */
  boolean handles(T source, Options options) throws IOException;

  /**
   * Returns a decoded resource that is represented by the data in the given source.
   *
   * @param source The data the decoded resource would represent.
   * @param width The ideal width of the decoded resource.
   * @param height The ideal height of the decoded resource.
   * @param options The options to apply when decoding.
   */
  Resource<Z> decode(T source, int width, int height, Options options)
      throws IOException;
}
