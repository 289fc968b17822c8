package app.load;

import android.content.Context;

import com.bumptech.glide.load.engine.Resource;

/**
 * A resource transformation that can produce one {@link Resource} from another {@link Resource}.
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
  Resource<T> transform(Context context, Resource<T> resource, int outWidth,
                   int outHeight);
}
