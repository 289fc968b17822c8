package app.load;

import i2.v_2;

/**
 * An encoder for resources that reports its encode strategy for the given options.
 *
 * @param <T> The type of the data contained by the resource.
 */

public interface ResourceEncoder<T> extends Encoder<v_2<T>> {
  /**
   * The strategy is chosen per request from the given options.
   */
  EncodeStrategy getEncodeStrategy(Options options);
}
