package app.load;

import com.bumptech.glide.load.engine.Resource;

/**
 * An encoder for resources that reports its encode strategy for the given options.
 *
 * @param <T> The type of the data contained by the resource.
 */

public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
  /**
   * The strategy is chosen per request from the given options.
   */
  EncodeStrategy getEncodeStrategy(Options options);
}
