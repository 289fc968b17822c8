package app.load;

import android.content.Context;

import i2.v_2;

/**
 * A resource transformation that can produce one {@link v_2} from another {@link v_2}.
 *
 * @param <T> The type of the resource that the transformation will modify.
 */
public interface ResourceTransformation<T> extends Key {

  /**
   * Transforms the given resource and returns a resource of the same type.
   *
   * @param resource The resource to transform.
   * @param outWidth The ideal width for the transformation.
   * @param outHeight The ideal height for the transformation.
   */
  v_2<T> transform(Context context, v_2<T> resource, int outWidth,
                   int outHeight);
}
