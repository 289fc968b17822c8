/*
 * Defines a named option with a default value and a pluggable updater that feeds the option's key
 * bytes and a value into a MessageDigest when a cache key is built. Equality and hashing use only
 * the key string, so two options with the same key but different defaults or updaters count as the
 * same map key. The key's bytes are encoded on first use and then cached.
 */
package app.load;

import java.security.MessageDigest;
import com.bumptech.glide.util.Preconditions;

/**
 * A keyed option with a default value whose key and value can update a cache key digest.
 */
public final class Option<T> {
  /**
   * Shared no-op updater: options built with it add nothing to the digest, so their values never
   * change a cache key.
   */
  public static final CacheKeyUpdater<Object> EMPTY_UPDATER =
      new CacheKeyUpdater<Object>() {
        @Override
        public void update(byte[] keyBytes, Object value, MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  public final T value;
  public final String key;
  public final CacheKeyUpdater<T> cacheKeyUpdater;
  /**
   * Cache filled by getKeyBytes. It is volatile so another thread sees a written array; two first
   * calls racing only encode the same key twice.
   */
  public volatile byte[] keyBytes;

  public Option(String key, T value, CacheKeyUpdater<T> cacheKeyUpdater) {
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.cacheKeyUpdater = Preconditions.checkNotNull(cacheKeyUpdater);
  }

  public static <T> Option<T> of(String key, T value, CacheKeyUpdater<T> cacheKeyUpdater) {
    return new Option<>(key, value, cacheKeyUpdater);
  }

  // Avoids warnings.
  @SuppressWarnings("unchecked")
  public static <T> CacheKeyUpdater<T> emptyUpdater() {
    // The cast works for any T because the shared updater never reads its value argument.
    return (CacheKeyUpdater<T>) EMPTY_UPDATER;
  }

  public static <T> Option<T> keyOnly(String key) {
    // The default is null, so Options.get returns null for this option until a value is set.
    return new Option<T>(key, null, Option.<T>emptyUpdater());
  }

  public static <T> Option<T> withValue(String key, T value) {
    return new Option<>(key, value, Option.<T>emptyUpdater());
  }

  public T getValue() {
    return value;
  }

  public final byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Option) {
      Option<?> other = (Option<?>) o;
      // Only keys are compared; value and updater are ignored.
      return key.equals(other.key);
    }
    return false;
  }

  public void update(T value, MessageDigest messageDigest) {
    // Digests the value passed in, not this option's default.
    cacheKeyUpdater.update(getKeyBytes(), value, messageDigest);
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  /** Updates a digest with an option's key bytes and value. */
  public interface CacheKeyUpdater<T> {
    /** Updates the given digest with the key bytes and the value. */
    void update(
            byte[] keyBytes,
            T value,
            MessageDigest messageDigest);
  }
}
